/*
 * Uses TextRowAdapter's rows, selection and tap handling, shows each amount string as is, and adds
 * only centred text and two renamed setters.
 */
package app.adapter;

import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alpha.book.R;

import listener.ItemClickListener;

/**
 * Grid of a deposit channel's quick amounts, centred. The selected amount is marked; a tap tells
 * the listener its position. No amount is selected while the position is -1.
 */
public class ChargeQuickAdapter extends TextRowAdapter<String> {

    public ChargeQuickAdapter() {
        super(R.id.quick_amount_text);
    }

    /** Same as {@link #setOnItemClickListener}, under the name the wallet deposit calls. */
    public void setItemClickListener(ItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    /** Same as {@link #setSelectedPosition}, under the name the wallet deposit calls. */
    public void setSelectedIndex(int selectedIndex) {
        setSelectedPosition(selectedIndex);
    }

    @NonNull
    @Override
    public TextHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Gravity is set once per created holder; holders are reused, so every row bound later
        // stays centred.
        TextHolder holder = super.onCreateViewHolder(parent, viewType);
        holder.text.setGravity(Gravity.CENTER);
        return holder;
    }

    @Override
    protected CharSequence textOf(String amount) {
        // The amount text is passed through unchanged, with no currency formatting.
        return amount;
    }
}
