/*
 * A RecyclerView holder for a row that shows only an image, read from its binding; the binding
 * root becomes itemView.
 */
package app.ui.holder;

import com.alpha.book.databinding.ImageOnlyBinding;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public class ImageOnlyViewHolder extends RecyclerView.ViewHolder {
    public ImageView image;

    public ImageOnlyViewHolder(ImageOnlyBinding binding) {
        super(binding.getRoot());
        image = binding.image;
    }
}
