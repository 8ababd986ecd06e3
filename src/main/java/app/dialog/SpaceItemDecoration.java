/*
 * Forwards spanCount, spacing and includeEdge unchanged to GridSpacingItemDecoration's constructor
 * and overrides nothing, so the gaps are laid out entirely by that class.
 */
package app.dialog;

import decoration.GridSpacingItemDecoration;

/**
 * Even gaps of spacing pixels between the cells of a grid of spanCount columns; with includeEdge
 * also along its outer edges.
 */
public class SpaceItemDecoration extends GridSpacingItemDecoration {

    public SpaceItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        super(spanCount, spacing, includeEdge);
    }
}
