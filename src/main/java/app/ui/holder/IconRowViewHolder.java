/*
 * Caches the LinearLayout, icon and label of a row from its binding so an adapter can bind them
 * without lookups.
 */
package app.ui.holder;

import com.alpha.book.databinding.IconRowBinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class IconRowViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout container;
    public ImageView icon;
    public TextView labelText;

    /**
     * The binding root becomes itemView.
     */
    public IconRowViewHolder(IconRowBinding binding) {
        super(binding.getRoot());
        container = binding.container;
        icon = binding.icon;
        labelText = binding.labelText;
    }
}
