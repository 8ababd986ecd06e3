/*
 * Holds the clickable layout and text of the expand/collapse row that its caller inflates and
 * passes in.
 */
package app.ui.holder;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** The expand/collapse row of a platform list: its clickable layout and its text. */
public class ToggleHolder extends RecyclerView.ViewHolder {
    public final LinearLayout layout;
    public final TextView text;

    /** layout is a view of the inflated row; the row's root becomes the item view. */
    public ToggleHolder(LinearLayout layout, TextView text) {
        // As in PlatformHolder, getRootView gives the topmost parent, so layout must be in its
        // inflated row and not yet in a window, or the item view would be the window root.
        super(layout.getRootView());
        this.layout = layout;
        this.text = text;
    }
}
