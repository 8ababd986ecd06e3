/*
 * Adds nothing to AnnouncementDialog: the footer layout id and every given adapter go straight to
 * its constructor, in order.
 */
package app.dialog;

import androidx.recyclerview.widget.RecyclerView;

/** A war packet's record list followed by a "loading more" footer; see {@link AnnouncementDialog}. */
public class EnvelopeListAdapter extends AnnouncementDialog {

    @SafeVarargs
    public EnvelopeListAdapter(int footerLayout, RecyclerView.Adapter<? extends RecyclerView.ViewHolder>... adapters) {
        super(footerLayout, adapters);
    }
}
