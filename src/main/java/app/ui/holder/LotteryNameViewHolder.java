/*
 * Wraps a row built in code: the FrameLayout passed in becomes itemView, and nameText is the
 * caller's name view, kept apart from the frame.
 */
package app.ui.holder;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** One lottery name of a horizontal name list: the row's frame (itemView) and its name text. */
public class LotteryNameViewHolder extends RecyclerView.ViewHolder {
    public TextView nameText;

    public LotteryNameViewHolder(FrameLayout frame, TextView nameText) {
        super(frame);
        this.nameText = nameText;
    }
}
