/*
 * Passes the footer layout id and the adapters, unchanged and in order, to AnnouncementDialog's
 * constructor and adds nothing of its own.
 */
package app.dialog;

import androidx.recyclerview.widget.RecyclerView;

/** The list adapters followed by a "loading more" footer; see {@link AnnouncementDialog}. */
public class LoadMoreWrapperAdapter extends AnnouncementDialog {

    @SafeVarargs
    public LoadMoreWrapperAdapter(int footerLayout, RecyclerView.Adapter<? extends RecyclerView.ViewHolder>... adapters) {
        super(footerLayout, adapters);
    }
}
