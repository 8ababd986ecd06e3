package listener;

/** Asks for the next page when the list is scrolled to its last item; see {@link EndlessScrollListener}. */
public abstract class OnLoadMoreListener extends EndlessScrollListener {
}
