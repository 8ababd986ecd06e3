/*
 * Supplies a tooltip part: a 32dp white ring outline, inset by its stroke so it stays inside the
 * view.
 */
package hint;

import android.content.Context;
import android.view.View;

import guide.Tooltip;

/** A ring that marks the hint's target. */
public class IconItem implements Tooltip.Component {

    @Override
    public View createView(Context context, boolean belowTarget) {
        return new MarkView(context, MarkView.RING, belowTarget, 32);
    }
}
