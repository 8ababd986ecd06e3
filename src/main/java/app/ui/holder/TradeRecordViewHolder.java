/*
 * Caches the four text views of one account-change row from TradeRecordBinding in final fields. A
 * recycled row is then refilled by setting texts only.
 */
package app.ui.holder;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.databinding.TradeRecordBinding;

/** A row of an account-change list: user, amount, time and type. */
public class TradeRecordViewHolder extends RecyclerView.ViewHolder {
    public final TextView userCode;
    public final TextView amount;
    public final TextView time;
    public final TextView typeDesc;

    public TradeRecordViewHolder(TradeRecordBinding binding) {
        super(binding.getRoot());
        userCode = binding.userCode;
        amount = binding.amount;
        time = binding.time;
        typeDesc = binding.typeDesc;
    }
}
