/*
 * Caches a title, subtitle and icon of a row from its binding so a RecyclerView adapter can set
 * them without lookups.
 */
package app.ui.holder;

import com.alpha.book.databinding.ThreeFieldBinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class ThreeFieldViewHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public TextView subtitleText;
    public ImageView icon;

    /**
     * The binding root becomes itemView.
     */
    public ThreeFieldViewHolder(ThreeFieldBinding binding) {
        super(binding.getRoot());
        titleText = binding.titleText;
        subtitleText = binding.subtitleText;
        icon = binding.icon;
    }
}
