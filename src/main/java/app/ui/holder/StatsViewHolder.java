/*
 * Caches the value, label, caption, icon and badge views of a stats row from its binding so a
 * RecyclerView adapter can fill them on each bind.
 */
package app.ui.holder;

import com.alpha.book.databinding.StatsBinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class StatsViewHolder extends RecyclerView.ViewHolder {
    public TextView valueText;
    public TextView labelText;
    public TextView captionText;
    public ImageView icon;
    public TextView badgeText;

    /**
     * The binding root becomes itemView.
     */
    public StatsViewHolder(StatsBinding binding) {
        super(binding.getRoot());
        valueText = binding.valueText;
        labelText = binding.labelText;
        captionText = binding.captionText;
        icon = binding.icon;
        badgeText = binding.badgeText;
    }
}
