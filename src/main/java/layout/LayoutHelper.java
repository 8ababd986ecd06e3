/*
 * Sizes and spaces the items of a horizontal list: attach sets an item's width from its parent
 * list, and bindPosition sets its left margin from its position.
 */
package layout;

import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes the items of a horizontal endless list: each new item is as wide as its list's inner width,
 * so one item fills the row, and items after the first are set off from the one before by a gap.
 */
public class LayoutHelper {

    private static final int GAP_DP = 8;

    /** Makes a newly created item as wide as the list's width less its padding, once the list has a width. */
    public void attach(ViewGroup parent, View itemView) {
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        // Before the list is laid out its width is 0, so the item keeps whatever width it had.
        if (width <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (params == null) {
            // A new MarginLayoutParams lets bindPosition set a margin later, since bindPosition
            // skips any other kind.
            params = new ViewGroup.MarginLayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.width = width;
        itemView.setLayoutParams(params);
    }

    /** The first item starts at the list's edge; every later one keeps the gap to the one before. */
    public void bindPosition(View itemView, int position, int itemCount) {
        if (!(itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        // 8dp at density 3.0 is 24px; position 0, or a position not below itemCount, gets 0.
        int gap = position > 0 && position < itemCount ? Math.round(GAP_DP * itemView.getResources().getDisplayMetrics().density) : 0;
        // Writing only on change avoids asking for a new layout on every bind.
        if (params.leftMargin != gap) {
            params.leftMargin = gap;
            itemView.setLayoutParams(params);
        }
    }
}
