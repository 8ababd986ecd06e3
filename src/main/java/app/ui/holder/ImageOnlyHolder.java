/*
 * Caches the single image view of a RecyclerView row built from ImageOnlyBinding, read once at
 * construction.
 */
package app.ui.holder;

import com.alpha.book.databinding.ImageOnlyBinding;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public class ImageOnlyHolder extends RecyclerView.ViewHolder {
    public ImageView image;

    public ImageOnlyHolder(ImageOnlyBinding binding) {
        super(binding.getRoot());
        image = binding.image;
    }
}
