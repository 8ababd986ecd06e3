/*
 * Supplies TextRowAdapter with the view id for the row text and the text of each account; rows,
 * selection and taps belong to the base class.
 */
package app.adapter;

import android.text.TextUtils;

import com.alpha.book.R;
import com.alpha.origin.entity.charge.ChargeAccount;

import listener.ItemClickListener;

/**
 * The digital-currency channels to choose from in the account popup: one row per channel (its
 * bank name, else its channel name). A tap tells the listener the row's position.
 */
public class AccountPickerAdapter extends TextRowAdapter<ChargeAccount> {

    public AccountPickerAdapter() {
        super(R.id.account_name_text);
    }

    /** Same as {@link #setOnItemClickListener}, under the name the digital deposit calls. */
    public void setOnItemSelectedListener(ItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    @Override
    protected CharSequence textOf(ChargeAccount account) {
        // TextUtils.isEmpty covers both null and empty, so either falls back to the channel name.
        return !TextUtils.isEmpty(account.getBankName()) ? account.getBankName() : account.getChannelName();
    }
}
