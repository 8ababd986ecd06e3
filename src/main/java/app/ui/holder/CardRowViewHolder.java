/*
 * Holds the icon and label of a row whose ConstraintLayout root is passed in as views rather than
 * a binding.
 */
package app.ui.holder;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public class CardRowViewHolder extends RecyclerView.ViewHolder {
    public ConstraintLayout container;
    public ImageView icon;
    public TextView labelText;

    /**
     * The container is both itemView and a field; a null container makes the ViewHolder
     * constructor throw IllegalArgumentException.
     */
    public CardRowViewHolder(ConstraintLayout container, ImageView icon, TextView labelText) {
        super(container);
        this.container = container;
        this.icon = icon;
        this.labelText = labelText;
    }
}
