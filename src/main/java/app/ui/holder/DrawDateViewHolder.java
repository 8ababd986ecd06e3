/*
 * Keeps the label, number and icon views of one drawn-number item from ItemDateBinding. An adapter
 * can then refill all three on a reused item without looking them up again.
 */
package app.ui.holder;

import com.alpha.book.databinding.ItemDateBinding;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Plain holder, not a ViewHolder, for one drawn number: its label, its number text and its zodiac
 * icon.
 */
public class DrawDateViewHolder {
    public TextView labelView;
    public TextView numberText;
    public ImageView imageIcon;

    public DrawDateViewHolder(ItemDateBinding binding) {
        labelView = binding.labelView;
        numberText = binding.numberText;
        imageIcon = binding.imageIcon;
    }
}
