/*
 * Caches an image, three text views and their constraint container for a RecyclerView row, all
 * read once from ConstraintImageTextsBinding in the constructor.
 */
package app.ui.holder;

import com.alpha.book.databinding.ConstraintImageTextsBinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public class ConstraintImageTextsHolder extends RecyclerView.ViewHolder {
    public ImageView image;
    public TextView title;
    public TextView subtitle;
    public ConstraintLayout container;
    public TextView detail;

    /**
     * The assignments do not depend on one another; each copies one binding field, so their order
     * can change without effect.
     */
    public ConstraintImageTextsHolder(ConstraintImageTextsBinding binding) {
        super(binding.getRoot());
        image = binding.image;
        title = binding.title;
        subtitle = binding.subtitle;
        container = binding.container;
        detail = binding.detail;
    }
}
