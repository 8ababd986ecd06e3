/*
 * Caches an image, title and subtitle plus a nested RecyclerView for one row built from
 * ImageTitleDescBinding; the nested list's adapter and layout manager are not set here.
 */
package app.ui.holder;

import com.alpha.book.databinding.ImageTitleDescBinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class ImageTitleDescHolder extends RecyclerView.ViewHolder {
    public ImageView image;
    public TextView title;
    public TextView subtitle;
    public RecyclerView list;

    public ImageTitleDescHolder(ImageTitleDescBinding binding) {
        super(binding.getRoot());
        image = binding.image;
        title = binding.title;
        subtitle = binding.subtitle;
        list = binding.list;
    }
}
