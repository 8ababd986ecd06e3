/*
 * Keeps the container and text of one play option in a grid, so a reused item gets its click
 * target and text without view lookups.
 */
package app.ui.holder;

import com.alpha.book.databinding.ItemPlayBinding;

import android.view.View;
import android.widget.TextView;

/**
 * Plain holder, not a ViewHolder, for one play option of a grid: its container and its text.
 */
public class PlayViewHolder {
    public View container;
    public TextView playText;

    public PlayViewHolder(ItemPlayBinding binding) {
        container = binding.container;
        playText = binding.playText;
    }
}
