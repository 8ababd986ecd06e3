/*
 * Supplies a tooltip part: a 28dp white filled dot whose radius is a quarter of the view's width.
 */
package hint;

import android.content.Context;
import android.view.View;

import guide.Tooltip;

/** A round mark where the hint's target is to be tapped. */
public class BadgeItem implements Tooltip.Component {

    @Override
    public View createView(Context context, boolean belowTarget) {
        return new MarkView(context, MarkView.DOT, belowTarget, 28);
    }
}
