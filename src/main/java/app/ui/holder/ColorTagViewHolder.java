/*
 * Keeps the text view of one coloured tag item from ColorTagItemBinding, so a reused tag is
 * refilled without a lookup.
 */
package app.ui.holder;

import com.alpha.book.databinding.ColorTagItemBinding;

import android.widget.TextView;

/**
 * Plain holder, not a ViewHolder, for one coloured tag; only the text view is kept.
 */
public class ColorTagViewHolder {
    public TextView text;

    public ColorTagViewHolder(ColorTagItemBinding binding) {
        text = binding.text;
    }
}
