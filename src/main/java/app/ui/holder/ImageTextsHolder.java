/*
 * Caches two image views and three text views for a RecyclerView row built from MenuItemBinding,
 * read once so each bind only updates their content.
 */
package app.ui.holder;

import com.alpha.book.databinding.MenuItemBinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class ImageTextsHolder extends RecyclerView.ViewHolder {
    public ImageView image;
    public TextView title;
    public TextView subtitle;
    public TextView detail;
    public ImageView image2;

    public ImageTextsHolder(MenuItemBinding binding) {
        super(binding.getRoot());
        image = binding.image;
        title = binding.title;
        subtitle = binding.subtitle;
        detail = binding.detail;
        image2 = binding.image2;
    }
}
