/*
 * Caches one text and one image inside a constraint container for a RecyclerView row, taken from
 * ConstraintImageTextBinding so binds skip view lookups.
 */
package app.ui.holder;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public class ConstraintImageTextHolder extends RecyclerView.ViewHolder {
    public ConstraintLayout container;
    public TextView text;
    public ImageView image;

    public ConstraintImageTextHolder(com.alpha.book.databinding.ConstraintImageTextBinding binding) {
        super(binding.getRoot());
        container = binding.container;
        text = binding.text;
        image = binding.image;
    }
}
