/*
 * Caches a FrameLayout and an image view for one RecyclerView row, both read once from
 * FrameImageBinding when the holder is created.
 */
package app.ui.holder;

import com.alpha.book.databinding.FrameImageBinding;

import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public class FrameImageHolder extends RecyclerView.ViewHolder {
    public FrameLayout frame;
    public ImageView image;

    public FrameImageHolder(FrameImageBinding binding) {
        super(binding.getRoot());
        frame = binding.frame;
        image = binding.image;
    }
}
