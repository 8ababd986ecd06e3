/*
 * Caches a LinearLayout container, an image, a title and a subtitle for one RecyclerView row, each
 * read once from LinearImageTextBinding in the constructor.
 */
package app.ui.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class LinearImageTextHolder extends RecyclerView.ViewHolder {
    public LinearLayout container;
    public ImageView image;
    public TextView title;
    public TextView subtitle;

    public LinearImageTextHolder(com.alpha.book.databinding.LinearImageTextBinding binding) {
        super(binding.getRoot());
        container = binding.container;
        image = binding.image;
        title = binding.title;
        subtitle = binding.subtitle;
    }
}
