/*
 * A RecyclerView holder whose LinearLayout root, passed in directly, is both itemView and the
 * container field, holding one image.
 */
package app.ui.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public class ImageRowViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout container;
    public ImageView image;

    public ImageRowViewHolder(LinearLayout container, ImageView image) {
        super(container);
        this.container = container;
        this.image = image;
    }
}
