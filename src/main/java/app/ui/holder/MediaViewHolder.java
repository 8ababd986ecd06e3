/*
 * Caches the views of a media row, thumbnail, texts, play icon, status and badge, from its binding
 * so a RecyclerView adapter can set them on each bind without looking views up.
 */
package app.ui.holder;

import com.alpha.book.databinding.MediaBinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class MediaViewHolder extends RecyclerView.ViewHolder {
    public ImageView thumbnail;
    public TextView titleText;
    public TextView subtitleText;
    public TextView durationText;
    public ImageView playIcon;
    public TextView statusText;
    public ImageView badge;

    /**
     * The binding root becomes itemView.
     */
    public MediaViewHolder(MediaBinding binding) {
        super(binding.getRoot());
        thumbnail = binding.thumbnail;
        titleText = binding.titleText;
        subtitleText = binding.subtitleText;
        durationText = binding.durationText;
        playIcon = binding.playIcon;
        statusText = binding.statusText;
        badge = binding.badge;
    }
}
