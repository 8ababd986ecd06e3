/*
 * A RecyclerView holder built from an item view and the icon and label views the caller passes in.
 */
package app.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class IconCaptionViewHolder extends RecyclerView.ViewHolder {
    public TextView captionText;
    public ImageView icon;
    public TextView labelText;

    /**
     * itemView goes to the superclass; icon and label are stored as given.
     */
    public IconCaptionViewHolder(View itemView, ImageView icon, TextView labelText) {
        super(itemView);
        this.icon = icon;
        this.labelText = labelText;
    }
}
