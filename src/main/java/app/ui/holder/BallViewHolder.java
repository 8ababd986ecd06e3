/*
 * Keeps the text view of one inflated ball item, so a reused item gets its ball text without a
 * lookup.
 */
package app.ui.holder;

import com.alpha.book.databinding.ItemBallBinding;

import android.widget.TextView;

/**
 * Plain holder, not a ViewHolder, for one drawn ball; only the ball text is kept.
 */
public class BallViewHolder {
    public TextView ballText;

    public BallViewHolder(ItemBallBinding binding) {
        ballText = binding.ballText;
    }
}
