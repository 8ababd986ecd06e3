/*
 * Caches a row built from BankCardItemBinding, renaming some binding fields: container, title,
 * extra, note and container2 are stored as cardLayout, accountNameText, bankNoText, actionButton
 * and addLayout, while image, image2, subtitle and detail keep their names.
 */
package app.ui.holder;

import com.alpha.book.databinding.BankCardItemBinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public class LinearMultiHolder extends RecyclerView.ViewHolder {
    public LinearLayout cardLayout;
    public TextView accountNameText;
    public ImageView image;
    public TextView subtitle;
    public TextView detail;
    public TextView bankNoText;
    public TextView actionButton;
    public ConstraintLayout addLayout;
    public ImageView image2;

    public LinearMultiHolder(BankCardItemBinding binding) {
        super(binding.getRoot());
        cardLayout = binding.container;
        accountNameText = binding.title;
        image = binding.image;
        subtitle = binding.subtitle;
        detail = binding.detail;
        bankNoText = binding.extra;
        actionButton = binding.note;
        // addLayout is a ConstraintLayout while cardLayout is a LinearLayout, though both come
        // from the same binding.
        addLayout = binding.container2;
        image2 = binding.image2;
    }
}
