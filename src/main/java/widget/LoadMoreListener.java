package widget;

import listener.OnLoadMoreListener;

/** Asks for the next page when the list is scrolled to its last item; see {@link OnLoadMoreListener}. */
public abstract class LoadMoreListener extends OnLoadMoreListener {
}
