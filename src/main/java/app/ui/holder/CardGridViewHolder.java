/*
 * Keeps the views of a two-card grid row from one binding in a plain holder, not a
 * RecyclerView.ViewHolder, so it carries no itemView or adapter position.
 */
package app.ui.holder;

import com.alpha.book.databinding.CardGridBinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

public class CardGridViewHolder {
    public CardView leftCard;
    public ImageView image;
    public TextView titleText;
    public TextView subtitleText;
    public TextView valueText;
    public TextView captionText;
    public CardView rightCard;
    public LinearLayout footer;

    /**
     * Both cards and the footer come from the same binding, so they belong to one inflated layout.
     */
    public CardGridViewHolder(CardGridBinding binding) {
        leftCard = binding.leftCard;
        image = binding.image;
        titleText = binding.titleText;
        subtitleText = binding.subtitleText;
        valueText = binding.valueText;
        captionText = binding.captionText;
        rightCard = binding.rightCard;
        footer = binding.footer;
    }
}
