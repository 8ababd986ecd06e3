/*
 * Caches the image and title of a card row for a RecyclerView, built from either of two bindings
 * that both supply those views.
 */
package app.ui.holder;

import com.alpha.book.databinding.CardImageAltBinding;
import com.alpha.book.databinding.CardImageBinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public class CardImageViewHolder extends RecyclerView.ViewHolder {
    public ImageView image;
    public TextView titleText;
    public CardView card;

    /**
     * This layout supplies no card, so card stays null here and code that touches it must check
     * first.
     */
    public CardImageViewHolder(CardImageAltBinding binding) {
        super(binding.getRoot());
        image = binding.image;
        titleText = binding.titleText;
    }

    public CardImageViewHolder(CardImageBinding binding) {
        super(binding.getRoot());
        image = binding.image;
        titleText = binding.titleText;
        card = binding.card;
    }
}
