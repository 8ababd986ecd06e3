/*
 * Supplies a 24dp white arrow for a tooltip, pointing up when the hint sits below its target.
 */
package hint;

import android.content.Context;
import android.view.View;

import guide.Tooltip;

/** An arrow pointing at the hint's target. */
public class ArrowItem implements Tooltip.Component {

    @Override
    public View createView(Context context, boolean belowTarget) {
        return new MarkView(context, MarkView.ARROW, belowTarget, 24);
    }
}
