/*
 * Caches one image and one text view for a RecyclerView row built from ImageTextBinding, both read
 * once at construction.
 */
package app.ui.holder;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class ImageTextHolder extends RecyclerView.ViewHolder {
    public ImageView image;
    public TextView text;

    public ImageTextHolder(com.alpha.book.databinding.ImageTextBinding binding) {
        super(binding.getRoot());
        image = binding.image;
        text = binding.text;
    }
}
