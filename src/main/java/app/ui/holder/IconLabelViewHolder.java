/*
 * A RecyclerView holder for an icon and label row whose LinearLayout root is passed in directly
 * instead of a binding.
 */
package app.ui.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class IconLabelViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout container;
    public ImageView icon;
    public TextView label;

    /**
     * The container serves as both itemView and a field, so both refer to one view.
     */
    public IconLabelViewHolder(LinearLayout container, ImageView icon, TextView label) {
        super(container);
        this.container = container;
        this.icon = icon;
        this.label = label;
    }
}
