/*
 * Places a focusable PopupWindow around an anchor view using showAsDropDown, whose origin is the
 * anchor's bottom-left corner. The Builder collects the content view and size, and the window is
 * made once in the constructor. Each showAtAnchor measures the content, works out an offset from
 * the vertical and horizontal codes, and adds the caller's extra offsets. showAt, with and size
 * are aliases of the other methods.
 */
package popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup holding one content view, shown next to an anchor view. The vertical place is 0 centre,
 * 1 above, 2 below, 3 level with the anchor's top, 4 level with its bottom; the horizontal place is
 * 0 centre, 1 left of, 2 right of, 3 level with the anchor's left, 4 level with its right. Extra x
 * and y offsets are added. A touch outside closes it.
 */
public class PopupDialog {

    private final PopupWindow window;

    private PopupDialog(Activity activity, View content, int width, int height) {
        // The last argument makes the window focusable, so it receives key events such as Back.
        window = new PopupWindow(content, width, height, true);
        window.setOutsideTouchable(true);
        // Fully transparent, so only the content view is visible.
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    public void showAtAnchor(View anchor, int vertical, int horizontal) {
        showAtAnchor(anchor, vertical, horizontal, 0, 0);
    }

    public void showAtAnchor(View anchor, int vertical, int horizontal, int x, int y) {
        View content = window.getContentView();
        // Measured without constraints because the offsets need the content size before the window
        // is shown.
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // A fixed width above zero wins. WRAP_CONTENT (-2) or MATCH_PARENT (-1) falls back to the
        // measured width; the height below works the same way.
        int width = window.getWidth() > 0 ? window.getWidth() : content.getMeasuredWidth();
        int height = window.getHeight() > 0 ? window.getHeight() : content.getMeasuredHeight();
        int offsetY;
        switch (vertical) {
            case 1:
                // From the anchor's bottom, this moves up by the anchor's height plus the popup's
                // height, so the popup's bottom meets the anchor's top. For example, an anchor of
                // 40 and a popup of 100 give -140.
                offsetY = -(anchor.getHeight() + height);
                break;
            case 2:
                offsetY = 0;
                break;
            case 3:
                // The popup's top lines up with the anchor's top.
                offsetY = -anchor.getHeight();
                break;
            case 4:
                // The popup's bottom lines up with the anchor's bottom.
                offsetY = -height;
                break;
            default:
                // Centres vertically. An anchor of 40 and a popup of 100 give -70, so the popup's
                // centre lands at -20, which is the anchor's centre. Integer division truncates
                // odd sums.
                offsetY = -(anchor.getHeight() + height) / 2;
                break;
        }
        int offsetX;
        switch (horizontal) {
            case 1:
                // The popup's right edge meets the anchor's left edge.
                offsetX = -width;
                break;
            case 2:
                offsetX = anchor.getWidth();
                break;
            case 3:
                offsetX = 0;
                break;
            case 4:
                // The right edges line up.
                offsetX = anchor.getWidth() - width;
                break;
            default:
                // Centres horizontally. A popup wider than its anchor gets a negative offset; for
                // example, an anchor of 80 and a popup of 200 give -60.
                offsetX = (anchor.getWidth() - width) / 2;
                break;
        }
        window.showAsDropDown(anchor, offsetX + x, offsetY + y);
    }

    /** Same as {@link #showAtAnchor(View, int, int, int, int)}, under the name the bet grid calls. */
    public void showAt(View anchor, int vertical, int horizontal, int x, int y) {
        showAtAnchor(anchor, vertical, horizontal, x, y);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        window.setOnDismissListener(listener);
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public void dismiss() {
        window.dismiss();
    }

    /** Collects the content view and size; width and height are sizes or ViewGroup.LayoutParams values. */
    public static class Builder {
        private final Activity activity;
        private final View content;
        /**
         * Defaults to WRAP_CONTENT, so showAtAnchor uses the measured content unless setSize gives
         * positive sizes.
         */
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        private Builder(Activity activity, View content) {
            this.activity = activity;
            this.content = content;
        }

        public static Builder create(Activity activity, View content) {
            return new Builder(activity, content);
        }

        /** Same as {@link #create}, under the name the bet grid calls. */
        public static Builder with(Activity activity, View content) {
            return create(activity, content);
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** Same as {@link #setSize}, under the name the bet grid calls. */
        public Builder size(int width, int height) {
            return setSize(width, height);
        }

        public PopupDialog build() {
            return new PopupDialog(activity, content, width, height);
        }
    }
}
