/*
 * Holds the clickable layout and name text of a platform row that its caller inflates and passes
 * in.
 */
package app.ui.holder;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** One platform row of a platform list: its clickable layout and the platform's name. */
public class PlatformHolder extends RecyclerView.ViewHolder {
    public final LinearLayout layout;
    public final TextView text;

    /** layout is a view of the inflated row; the row's root becomes the item view. */
    public PlatformHolder(LinearLayout layout, TextView text) {
        // getRootView walks up to the topmost parent, so layout must sit in its inflated row but
        // not yet in a window. Once attached, the root would be the window's top view instead of
        // the row.
        super(layout.getRootView());
        this.layout = layout;
        this.text = text;
    }
}
