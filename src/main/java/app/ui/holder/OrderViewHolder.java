/*
 * Caches the views of an order row, its texts and two cards under a LinearLayout, from one binding
 * for a RecyclerView adapter.
 */
package app.ui.holder;

import com.alpha.book.databinding.OrderBinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public class OrderViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout container;
    public TextView nameText;
    public TextView priceText;
    public TextView dateText;
    public TextView statusText;
    public CardView topCard;
    public CardView bottomCard;

    /**
     * The binding root becomes itemView; both cards and all texts come from that same layout and
     * are reused when the holder is recycled.
     */
    public OrderViewHolder(OrderBinding binding) {
        super(binding.getRoot());
        container = binding.container;
        nameText = binding.nameText;
        priceText = binding.priceText;
        dateText = binding.dateText;
        statusText = binding.statusText;
        topCard = binding.topCard;
        bottomCard = binding.bottomCard;
    }
}
