/*
 * Gesture listener that passes the vertical fling velocity to a WheelView.
 */
package app.wheel;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.contrarywind.view.WheelView;

public final class WheelFlingListener extends GestureDetector.SimpleOnGestureListener {
    private final WheelView wheelView;

    public WheelFlingListener(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    // 把纵向抛掷速度交给滚轮处理
    @Override
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float velocityX, float velocityY) {
        // velocityX and both events are ignored, and returning true tells the GestureDetector the
        // fling was consumed.
        wheelView.r(velocityY);
        return true;
    }

}
