/*
 * Dispatches the animation tasks' message codes on the handler's thread: 1000 redraws the wheel,
 * 2000 calls t with FLING, and 3000 calls o(). Any other code is ignored.
 */
package app.wheelpicker;

import android.os.Handler;
import android.os.Message;

import com.contrarywind.view.WheelView;

public final class WheelHandler extends Handler {

    private final WheelView wheelView;

    public WheelHandler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final void handleMessage(Message msg) {

        int i = msg.what;
        if (i != 1000) {
            if (i != 2000) {
                if (i == 3000) {

                    wheelView.o();
                }

            } else {

                wheelView.t(WheelView.b_2.FLING);

            }

        } else {
            wheelView.invalidate();

        }

    }
}
