/*
 * Caches a constraint container, two images and a title for one RecyclerView row, read once from
 * ConstraintImageBinding at construction.
 */
package app.ui.holder;

import com.alpha.book.databinding.ConstraintImageBinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public class ConstraintImageHolder extends RecyclerView.ViewHolder {
    public ConstraintLayout container;
    public ImageView image;
    public TextView title;
    public ImageView image2;

    /**
     * The binding root becomes itemView through super; a null binding fails with a
     * NullPointerException before any field is assigned.
     */
    public ConstraintImageHolder(ConstraintImageBinding binding) {
        super(binding.getRoot());
        container = binding.container;
        image = binding.image;
        title = binding.title;
        image2 = binding.image2;
    }
}
