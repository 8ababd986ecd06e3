/*
 * Caches the views of a detail row, its texts, thumbnail and footer under a LinearLayout, so a
 * RecyclerView adapter can fill them on each bind without finding views again.
 */
package app.ui.holder;

import com.alpha.book.databinding.DetailBinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class DetailViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout container;
    public TextView titleText;
    public TextView subtitleText;
    public TextView detailText;
    public TextView valueText;
    public ImageView thumbnail;
    public TextView footer;

    /**
     * All seven fields come from the same binding whose root is itemView, so they stay valid as
     * long as the holder does.
     */
    public DetailViewHolder(DetailBinding binding) {
        super(binding.getRoot());
        container = binding.container;
        titleText = binding.titleText;
        subtitleText = binding.subtitleText;
        detailText = binding.detailText;
        valueText = binding.valueText;
        thumbnail = binding.thumbnail;
        footer = binding.footer;
    }
}
