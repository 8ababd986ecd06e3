/*
 * Keeps the card, image, title and subtitle views of one RecyclerView row built from
 * LiveRoomBinding, so an adapter can fill them on each bind without searching the view tree.
 */
package app.ui.holder;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public class CardTextHolder extends RecyclerView.ViewHolder {
    public CardView card;
    public ImageView image;
    public TextView title;
    public TextView subtitle;

    public CardTextHolder(com.alpha.book.databinding.LiveRoomBinding binding) {
        super(binding.getRoot());
        card = binding.card;
        image = binding.image;
        title = binding.title;
        subtitle = binding.subtitle;
    }
}
