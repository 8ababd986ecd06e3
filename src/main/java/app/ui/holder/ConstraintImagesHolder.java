/*
 * Caches a container, a main image, a badge image and two text views for one RecyclerView row,
 * read once from ConstraintImagesBinding.
 */
package app.ui.holder;

import com.alpha.book.databinding.ConstraintImagesBinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public class ConstraintImagesHolder extends RecyclerView.ViewHolder {
    public ConstraintLayout container;
    public ImageView image;
    public TextView title;
    public TextView subtitle;
    /**
     * badge comes from its own binding field, apart from image, so each image view is set
     * separately when the row is bound.
     */
    public ImageView badge;

    public ConstraintImagesHolder(ConstraintImagesBinding binding) {
        super(binding.getRoot());
        container = binding.container;
        image = binding.image;
        title = binding.title;
        subtitle = binding.subtitle;
        badge = binding.badge;
    }
}
