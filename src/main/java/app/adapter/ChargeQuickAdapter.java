package app.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;

import common.BaseListAdapter;
import listener.ItemClickListener;

/**
 * Grid of a deposit channel's quick amounts. The selected amount is marked; a tap tells the
 * listener its position. No amount is selected while the position is -1.
 */
public class ChargeQuickAdapter extends BaseListAdapter<String, ChargeQuickAdapter.AmountHolder> implements View.OnClickListener {

    private ItemClickListener listener;
    private int selectedPosition = -1;

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /** Same as {@link #setOnItemClickListener}, under the name the wallet deposit calls. */
    public void setItemClickListener(ItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /** Same as {@link #setSelectedPosition}, under the name the wallet deposit calls. */
    public void setSelectedIndex(int selectedIndex) {
        setSelectedPosition(selectedIndex);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @NonNull
    @Override
    public AmountHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        text.setGravity(Gravity.CENTER);
        text.setId(R.id.quick_amount_text);
        return new AmountHolder(text);
    }

    @Override
    public void onBindViewHolder(@NonNull AmountHolder holder, int position) {
        holder.amount.setText(getItem(position));
        holder.amount.setSelected(position == selectedPosition);
        holder.amount.setTag(position);
        holder.amount.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null && v.getTag() instanceof Integer) {
            listener.onItemClick((Integer) v.getTag());
        }
    }

    public static class AmountHolder extends RecyclerView.ViewHolder {
        final TextView amount;

        AmountHolder(TextView itemView) {
            super(itemView);
            amount = itemView;
        }
    }
}
