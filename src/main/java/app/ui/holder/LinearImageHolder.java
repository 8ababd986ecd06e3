/*
 * Wraps caller-built views: container becomes the row's itemView and image is stored as passed,
 * with no check that it sits inside container.
 */
package app.ui.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public class LinearImageHolder extends RecyclerView.ViewHolder {
    public LinearLayout container;
    public ImageView image;

    public LinearImageHolder(LinearLayout container, ImageView image) {
        super(container);
        this.container = container;
        this.image = image;
    }
}
