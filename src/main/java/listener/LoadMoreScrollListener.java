/*
 * Makes onLoadMore forward to onScrolledToBottom, which does nothing unless a subclass overrides
 * one of them.
 */
package listener;

/**
 * Asks for the next page when the list is scrolled to its last item, like
 * {@link EndlessScrollListener}; screens override onLoadMore or onScrolledToBottom.
 */
public class LoadMoreScrollListener extends EndlessScrollListener {

    @Override
    public void onLoadMore() {
        onScrolledToBottom();
    }

    public void onScrolledToBottom() {
    }
}
