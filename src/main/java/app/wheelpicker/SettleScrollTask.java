/*
 * Timer-driven easing that moves a WheelView's scroll offset through a given distance in shrinking
 * steps until it settles. Each tick posts message 1000 to the wheel's handler, and finishing posts
 * 3000. When j() returns false, a step that would reach the first or last item is undone and the
 * settle ends there.
 */
package app.wheelpicker;

import com.contrarywind.view.WheelView;

import java.util.TimerTask;

public final class SettleScrollTask extends TimerTask {

    private final WheelView wheelView;
    private int initialVelocity;
    private int remaining;
    private int step;

    public SettleScrollTask(WheelView wheelView, int initialVelocity) {
        this.wheelView = wheelView;
        this.initialVelocity = initialVelocity;
        // Sentinel meaning the remaining distance has not yet been seeded from the initial value.
        this.remaining = 0x7FFFFFFF;
        this.step = 0;
    }

    @Override
    public final void run() {

        if (remaining == 0x7FFFFFFF) {
            remaining = initialVelocity;
        }

        // Each step is 10% of what remains, truncated, with at least 1 px in the right sign; from
        // 25 that gives 2, and from 9 it gives 1.
        int velocity = (int) ((float) remaining * 0.1F);
        this.step = velocity;

        if (velocity == 0) {
            if (remaining < 0) {
                this.step = -1;
            } else {
                this.step = 1;
            }
        }

        // The settle is done once at most 1 px remains.
        if (Math.abs(remaining) <= 1) {

            wheelView.b();
            wheelView.getHandler().sendEmptyMessage(3000);
        } else {

            WheelView wheel = wheelView;
            wheel.setTotalScrollY(wheel.getTotalScrollY() + step);
            if (!wheelView.j()) {

                float itemHeight = wheelView.getItemHeight();
                float top = ((float) -wheelView.getInitPosition()) * itemHeight;
                float bottom = ((float) (wheelView.getItemsCount() - 1) -
                        wheelView.getInitPosition()) * itemHeight;
                // A step landing on or beyond an end is reverted, so the scroll never rests on
                // either bound.
                if (wheelView.getTotalScrollY() <= top || wheelView.getTotalScrollY() >= bottom) {

                    wheelView.setTotalScrollY(wheelView.getTotalScrollY() - step);
                    wheelView.b();
                    wheelView.getHandler().sendEmptyMessage(3000);
                    return;

                }

            }
            wheelView.getHandler().sendEmptyMessage(1000);
            // The remainder is reduced only after a step that was kept.
            remaining -= step;

        }
    }

}
