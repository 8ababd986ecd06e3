/*
 * Caches a photo cell's overlay, square image, caption and divider from its binding for a
 * RecyclerView adapter.
 */
package app.ui.holder;

import com.alpha.book.databinding.PhotoCellBinding;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alpha.common.widget.SquareImageView;

public class PhotoCellViewHolder extends RecyclerView.ViewHolder {
    /**
     * Typed as plain View, like divider, so only View methods such as visibility apply without a
     * cast.
     */
    public View overlay;
    public SquareImageView image;
    public TextView captionText;
    public View divider;

    public PhotoCellViewHolder(PhotoCellBinding binding) {
        super(binding.getRoot());
        overlay = binding.overlay;
        image = binding.image;
        captionText = binding.captionText;
        divider = binding.divider;
    }
}
