/*
 * Keeps the name text view from BettingPlayBinding, so a reused item of the play list is refilled
 * without lookups.
 */
package app.ui.holder;

import com.alpha.book.databinding.BettingPlayBinding;

import android.widget.TextView;

/**
 * Plain holder, not a ViewHolder, for one play of the play list; only the name is kept.
 */
public class BettingPlayViewHolder {
    public TextView playName;

    public BettingPlayViewHolder(BettingPlayBinding binding) {
        playName = binding.playName;
    }
}
