/*
 * Fires onBottomReached on downward scrolls that end at the bottom of the list.
 */
package app.listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Tells a list screen when a scroll has reached the last row, so that it loads the next page. */
public abstract class OnBottomReachedListener extends RecyclerView.OnScrollListener {

    public abstract void onBottomReached();

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // dy > 0 ignores upward scrolls and zero-movement layout calls, so a list too short to
        // scroll never fires.
        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
            onBottomReached();
        }
    }
}
