/*
 * Gives grid cells offsets that split each gap of size pixels between the two neighbouring cells,
 * then paints the gaps in one colour. getItemOffsets reserves the space and onDraw fills it before
 * the children draw. Both use the pixel size computed once from sizeDp at construction.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lines of one colour between the cells of a grid of spanCount columns, sizeDp wide; with
 * includeEdge also along the grid's outer edges.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int size;
    private final int spanCount;
    private final boolean includeEdge;
    private final Paint paint = new Paint();

    public GridSpacingDecoration(Context context, int sizeDp, int color, int spanCount, boolean includeEdge) {
        // Converts dp to pixels, rounded: 1 dp at density 2.75 gives 3 px.
        this.size = Math.round(sizeDp * context.getResources().getDisplayMetrics().density);
        this.spanCount = spanCount;
        this.includeEdge = includeEdge;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position, such as one being removed, keeps whatever outRect
        // already holds.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % spanCount;
        // With spanCount 3 and size 30, the columns get left/right 30/10, 20/20 and 10/30, so
        // every inner gap totals 30 and both outer edges get 30. Integer division can lose a pixel
        // when size does not divide evenly. Only the first row gets a top band.
        if (includeEdge) {
            outRect.left = size - column * size / spanCount;
            outRect.right = (column + 1) * size / spanCount;
            if (position < spanCount) {
                outRect.top = size;
            }
            outRect.bottom = size;
        } else {
            // Without edges, the same columns get 0/20, 10/10 and 20/0, so the inner gaps still
            // total 30, and rows after the first take the top gap.
            outRect.left = column * size / spanCount;
            outRect.right = size - (column + 1) * size / spanCount;
            if (position >= spanCount) {
                outRect.top = size;
            }
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // For each visible child, paints the strip under it, widened by size on both sides to
        // reach the corners, and the strip to its right.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            canvas.drawRect(child.getLeft() - size, child.getBottom(), child.getRight() + size, child.getBottom() + size, paint);
            canvas.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
        }
    }
}
