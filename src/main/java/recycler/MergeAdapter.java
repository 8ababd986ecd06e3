/*
 * Only hands the footer layout id and the adapters, in their order, to AnnouncementDialog's
 * constructor under this name.
 */
package recycler;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.AnnouncementDialog;

/** The list adapters followed by a "loading more" footer; see {@link AnnouncementDialog}. */
public class MergeAdapter extends AnnouncementDialog {
    @SafeVarargs
    public MergeAdapter(int footerLayout, RecyclerView.Adapter<? extends RecyclerView.ViewHolder>... adapters) {
        super(footerLayout, adapters);
    }
}
