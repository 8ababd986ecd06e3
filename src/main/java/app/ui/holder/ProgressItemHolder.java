/*
 * Caches a container, an image, title and subtitle texts, a MaterialProgressBar and a DelayView
 * for one RecyclerView row built from ProgressItemBinding.
 */
package app.ui.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alpha.common.widget.DelayView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class ProgressItemHolder extends RecyclerView.ViewHolder {
    public LinearLayout container;
    public ImageView image;
    public TextView title;
    public TextView subtitle;
    /**
     * Nothing here sets the progress bar's or the DelayView's state; whoever binds the row does.
     */
    public MaterialProgressBar progress;
    public DelayView delay;

    public ProgressItemHolder(com.alpha.book.databinding.ProgressItemBinding binding) {
        super(binding.getRoot());
        container = binding.container;
        image = binding.image;
        title = binding.title;
        subtitle = binding.subtitle;
        progress = binding.progress;
        delay = binding.delay;
    }
}
