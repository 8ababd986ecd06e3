/*
 * Caches an icon and three text views of a row from its binding for a RecyclerView adapter,
 * avoiding lookups on each bind.
 */
package app.ui.holder;

import com.alpha.book.databinding.ImageTextsBinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class ImageTextsViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView titleText;
    public TextView subtitleText;
    public TextView detailText;

    /**
     * The binding root becomes itemView.
     */
    public ImageTextsViewHolder(ImageTextsBinding binding) {
        super(binding.getRoot());
        icon = binding.icon;
        titleText = binding.titleText;
        subtitleText = binding.subtitleText;
        detailText = binding.detailText;
    }
}
