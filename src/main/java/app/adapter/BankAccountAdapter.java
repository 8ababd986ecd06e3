/*
 * Binds each payout account from BaseListAdapter's items and marks the row at selectedPosition
 * with both the selected state and a background colour. The adapter is itself every row's click
 * listener: binding stores the row's position in the view's tag, and onClick reads it back.
 * setSelectedPosition and setSelected only store the index; rows change on the next bind.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.book.databinding.ItemBankAccountBinding;
import com.alpha.origin.entity.homepage.BankAccount;

import common.BaseListAdapter;
import listener.ItemClickListener;

/**
 * The payout accounts of one withdraw channel: holder name and masked account number; the
 * selected row is highlighted and a tap reports its position.
 */
public class BankAccountAdapter extends BaseListAdapter<BankAccount, BankAccountAdapter.Holder> implements View.OnClickListener {

    private ItemClickListener listener;
    /**
     * -1 highlights no row.
     */
    private int selectedPosition = -1;

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /** Same as {@link #setSelectedPosition}, under the name the Yu'e Bao transfer screen calls. */
    public void setSelected(int selectedPosition) {
        setSelectedPosition(selectedPosition);
    }

    /** Same as setData, under the name the Yu'e Bao transfer screen calls. */
    public void setList(java.util.List<BankAccount> list) {
        setData(list);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(ItemBankAccountBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        BankAccount item = getItem(position);
        holder.binding.tvAccountName.setText(item.getAccountName());
        holder.binding.tvAccountNo.setText(item.getPickerViewText());
        holder.itemView.setSelected(position == selectedPosition);
        // Both branches set a background, so a recycled row that was highlighted goes back to
        // transparent.
        holder.itemView.setBackgroundResource(position == selectedPosition ? R.color.line_unselected : android.R.color.transparent);
        // The tag is rewritten on each bind, so a recycled view carries the position it now shows.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The cast relies on the Integer tag set in onBindViewHolder; without a listener the
            // tap is ignored.
            listener.onItemClick((Integer) v.getTag());
        }
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final ItemBankAccountBinding binding;

        Holder(ItemBankAccountBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
