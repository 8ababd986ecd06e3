/*
 * Holds the container, label and icon of an icon-and-text row, read once from its binding for a
 * RecyclerView adapter.
 */
package app.ui.holder;

import com.alpha.book.databinding.IconTextBinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class IconTextViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout container;
    public TextView labelText;
    public ImageView icon;

    /**
     * The binding root becomes itemView.
     */
    public IconTextViewHolder(IconTextBinding binding) {
        super(binding.getRoot());
        container = binding.container;
        labelText = binding.labelText;
        icon = binding.icon;
    }
}
