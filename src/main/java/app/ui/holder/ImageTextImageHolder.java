/*
 * Caches two image views and one text view for a RecyclerView row built from
 * ImageTextImageBinding, each read once in the constructor.
 */
package app.ui.holder;

import com.alpha.book.databinding.ImageTextImageBinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class ImageTextImageHolder extends RecyclerView.ViewHolder {
    public ImageView image;
    public TextView text;
    public ImageView image2;

    public ImageTextImageHolder(ImageTextImageBinding binding) {
        super(binding.getRoot());
        image = binding.image;
        text = binding.text;
        image2 = binding.image2;
    }
}
