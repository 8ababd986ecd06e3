/*
 * Gives every item the same fixed offsets, whatever its position or the column count.
 */
package adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A gap of spacing pixels left of and below every item; with includeEdge also above and right of
 * it, so the outer edges get the gap too.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final boolean includeEdge;

    public SpacingDecoration(int spacing, boolean includeEdge) {
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.left = spacing;
        outRect.bottom = spacing;
        // With includeEdge both neighbours add a gap, e.g. spacing 8 puts 16 px between items and
        // 8 px at the outer edges; without it items are 8 px apart.
        if (includeEdge) {
            outRect.top = spacing;
            outRect.right = spacing;
        }
    }
}
