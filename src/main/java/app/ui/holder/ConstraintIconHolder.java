/*
 * Caches two images, an icon, a title and a divider inside a constraint container for one
 * RecyclerView row, taken from ConstraintIconBinding when the holder is created.
 */
package app.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public class ConstraintIconHolder extends RecyclerView.ViewHolder {
    public ConstraintLayout container;
    public ImageView image;
    public ImageView image2;
    public TextView title;
    /**
     * divider is typed only as View, so callers get no TextView or ImageView methods on it without
     * a cast.
     */
    public View divider;
    public ImageView icon;

    public ConstraintIconHolder(com.alpha.book.databinding.ConstraintIconBinding binding) {
        super(binding.getRoot());
        container = binding.container;
        image = binding.image;
        image2 = binding.image2;
        title = binding.title;
        divider = binding.divider;
        icon = binding.icon;
    }
}
