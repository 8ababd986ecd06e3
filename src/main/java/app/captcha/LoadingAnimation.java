/*
 * A scale animation the framework drives. initialize records the view's centre once its size is
 * known, and applyTransformation scales around that centre on each frame.
 */
package app.captcha;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * The pulse of a button while its request runs: the view shrinks a little and grows back around
 * its centre, once a second; the caller sets how often it repeats.
 */
public class LoadingAnimation extends Animation {

    private static final float SMALLEST = 0.85f;
    private float centerX;
    private float centerY;

    public LoadingAnimation() {
        setDuration(1000L);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        centerX = width / 2f;
        centerY = height / 2f;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // sin(π·t) is 0 at t = 0 and t = 1 and is 1 at t = 0.5, so the scale goes 1 → 0.85 → 1 and
        // repeats join without a jump.
        float scale = 1f - (1f - SMALLEST) * (float) Math.sin(Math.PI * interpolatedTime);
        t.getMatrix().setScale(scale, scale, centerX, centerY);
    }
}
