/*
 * Caches the views of one payment type slot from PaymentItemBinding. These are the card of a bound
 * account (type icon, badge, name, account number and action) and the add layout with its icon and
 * text.
 */
package app.ui.holder;

import com.alpha.book.databinding.PaymentItemBinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class PaymentViewHolder extends RecyclerView.ViewHolder {
    /**
     * cardLayout and addLayout are separate containers, so the code binding a slot can show one
     * and hide the other for each payment type.
     */
    public RelativeLayout cardLayout;
    public ImageView typeIcon;
    public ImageView paymentImageBadge;
    public TextView nameText;
    public TextView accountNoText;
    public TextView actionButton;
    public LinearLayout addLayout;
    public ImageView addIcon;
    public TextView addText;

    /**
     * Built from PaymentItemBinding: the bound-account card and the add slot of one payment type.
     */
    public PaymentViewHolder(PaymentItemBinding binding) {
        super(binding.getRoot());
        cardLayout = binding.cardLayout;
        typeIcon = binding.typeIcon;
        paymentImageBadge = binding.paymentImageBadge;
        nameText = binding.nameText;
        accountNoText = binding.accountNoText;
        actionButton = binding.actionButton;
        addLayout = binding.addLayout;
        addIcon = binding.addIcon;
        addText = binding.addText;
    }
}
