/*
 * Caches two text views, a thumbnail and an icon of one row from its binding, so a RecyclerView
 * adapter can fill them on each bind.
 */
package app.ui.holder;

import com.alpha.book.databinding.ImageTextPairBinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class ImageTextPairViewHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public ImageView thumbnail;
    public TextView subtitleText;
    public ImageView icon;

    /**
     * The binding root becomes itemView.
     */
    public ImageTextPairViewHolder(ImageTextPairBinding binding) {
        super(binding.getRoot());
        titleText = binding.titleText;
        thumbnail = binding.thumbnail;
        subtitleText = binding.subtitleText;
        icon = binding.icon;
    }
}
