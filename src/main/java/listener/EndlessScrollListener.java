/*
 * Checks after each scroll whether the last item has come into view and then calls onLoadMore.
 */
package listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when the user scrolls a list down to its last item. The list needs a
 * LinearLayoutManager (a GridLayoutManager is one).
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // Upward scrolls and the zero-distance call after a layout never trigger a load.
        if (dy <= 0) return;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (!(manager instanceof LinearLayoutManager)) return;
        int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        // With 20 items it fires once position 19 shows, and again on each downward scroll event
        // while that item stays visible.
        if (last != RecyclerView.NO_POSITION && last >= manager.getItemCount() - 1) onLoadMore();
    }

    public abstract void onLoadMore();
}
