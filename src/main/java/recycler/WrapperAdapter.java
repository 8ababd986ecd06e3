/*
 * The same constructor hand-off as MergeAdapter, plus showLoadMore.
 */
package recycler;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.AnnouncementDialog;

/** The list adapters followed by a "loading more" footer; see {@link AnnouncementDialog}. */
public class WrapperAdapter extends AnnouncementDialog {

    @SafeVarargs
    public WrapperAdapter(int footerLayout, RecyclerView.Adapter<? extends RecyclerView.ViewHolder>... adapters) {
        super(footerLayout, adapters);
    }

    /**
     * Forwards to the inherited setLoadMoreVisible.
     */
    public void showLoadMore(boolean show) {
        setLoadMoreVisible(show);
    }
}
