/*
 * The result is a two-element array read by index: [0] is the colour, [1] the progress.
 */
package app.captcha;

import android.graphics.Color;

/**
 * Turns a line's measured delay into the colour and length of its delay bar: { colour, progress }
 * with progress from 0 to 100. Short delays are green, middling ones orange, long ones and a failed
 * test (-1) red; the bar grows with the delay and is full for a failed test.
 */
public final class DelayProgressCalculator {

    private DelayProgressCalculator() {
    }

    public static int[] calculate(long delayMillis) {
        if (delayMillis < 0) {
            return new int[]{Color.RED, 100};
        }
        // One percent per 10 ms, with a floor of 1 so a fast line still shows a sliver: 5 ms gives
        // 1, 350 ms gives 35 (orange), and 2000 ms caps at 100.
        int progress = (int) Math.min(100L, Math.max(1L, delayMillis / 10L));
        int color;
        // The bounds are inclusive: exactly 200 ms is green and exactly 500 ms is orange.
        if (delayMillis <= 200L) {
            color = Color.GREEN;
        } else if (delayMillis <= 500L) {
            color = Color.rgb(255, 152, 0);
        } else {
            color = Color.RED;
        }
        return new int[]{color, progress};
    }
}
