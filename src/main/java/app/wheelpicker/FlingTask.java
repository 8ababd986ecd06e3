/*
 * Timer-driven fling animation for a WheelView that runs repeatedly, each tick moving the wheel's
 * scroll offset by a shrinking velocity. Every tick posts message 1000 to the wheel's handler, and
 * the final tick posts 2000 once the velocity has decayed. When j() returns false, the task clamps
 * at the first and last item and reverses with a small bounce. Velocity state lives in the task,
 * so one instance serves a single fling.
 */
package app.wheelpicker;

import com.contrarywind.view.WheelView;

import java.util.TimerTask;

public final class FlingTask extends TimerTask {

    private final WheelView wheelView;
    private final float velocity;
    private float remainingVelocity;

    public FlingTask(WheelView wheelView, float velocity) {
        this.wheelView = wheelView;
        this.velocity = velocity;
        // Sentinel marking that the first run has not yet seeded the velocity.
        this.remainingVelocity = 0x7FFFFFFF;
    }

    @Override
    public final void run() {

        WheelView wheel = wheelView;
        if (remainingVelocity == 0x7FFFFFFF) {

            // First tick caps the speed at 2000 in either direction; for example, 3500 becomes
            // 2000 and -5000 becomes -2000.
            if (Math.abs(velocity) > 2000.0F) {

                if (velocity > 0.0F) {

                    remainingVelocity = 2000.0F;
                } else {
                    remainingVelocity = -2000.0F;
                }
            } else {
                remainingVelocity = velocity;
            }
        }

        // The lower check always holds, so the fling ends once the speed is 20 or less, for
        // example after a capped 2000 has lost 20 per tick for 99 ticks.
        if (Math.abs(remainingVelocity) >= 0.0F && Math.abs(remainingVelocity) <= 20.0F) {

            wheel.b();
            wheel.getHandler().sendEmptyMessage(2000);
            return;
        }

        // The pixel step is the velocity divided by 100 and truncated, so 2000 moves 20 px and 150
        // moves 1 px.
        int i = (int) ((remainingVelocity / 100.0F));
        wheel = wheelView;
        wheel.setTotalScrollY(wheel.getTotalScrollY() - i);
        if (!wheelView.j()) {

            float itemHeight = wheelView.getItemHeight();
            float top = ((float) -wheelView.getInitPosition()) * itemHeight;
            float bottom = ((float) (wheelView.getItemsCount() - 1) -
                    wheelView.getInitPosition()) * itemHeight;
            // Within a quarter item of an end, that end becomes the position before this tick's
            // move, so the clamp below triggers at once.
            if ((double) wheelView.getTotalScrollY() - (double) itemHeight * 0.25D < (double) top) {
                top = (float) wheelView.getTotalScrollY() + i;
            } else if ((double) wheelView.getTotalScrollY() + (double) itemHeight * 0.25D > (double) bottom) {
                bottom = (float) wheelView.getTotalScrollY() + i;
            }

            // At or past an end, the scroll is pinned there and the velocity is set to 40 pointing
            // back inward, which shrinks to 20 on the next tick and then stops the fling.
            if (wheelView.getTotalScrollY() <= top) {
                remainingVelocity = 40.0F;
                wheel = wheelView;
                wheel.setTotalScrollY((int) top);
            } else if (wheelView.getTotalScrollY() >= bottom) {
                wheel = wheelView;
                wheel.setTotalScrollY((int) bottom);
                remainingVelocity = -40.0F;
            }
        }

        // Decay moves the velocity 20 toward zero in whichever direction it points.
        if (remainingVelocity < 0.0F) {
            remainingVelocity += 20.0F;
        } else {
            remainingVelocity -= 20.0F;
        }
        wheelView.getHandler().sendEmptyMessage(1000);
    }
}
