/*
 * Adds nothing; the three arguments go unchanged to GridSpacingItemDecoration's constructor.
 */
package widget;

import decoration.GridSpacingItemDecoration;

/** The grid gap decoration under the name the bet screen's popups use. */
public class GridSpacing extends GridSpacingItemDecoration {

    public GridSpacing(int spanCount, int spacing, boolean includeEdge) {
        super(spanCount, spacing, includeEdge);
    }
}
