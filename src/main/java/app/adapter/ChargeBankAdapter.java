package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.origin.entity.charge.ChargeBankItem;

import java.util.List;

import common.BaseListAdapter;
import listener.ItemClickListener;

/**
 * The banks of a deposit channel in the bank sheet: one row per bank name, the chosen one marked.
 * A tap tells the listener the row's position.
 */
public class ChargeBankAdapter extends BaseListAdapter<ChargeBankItem, ChargeBankAdapter.BankHolder> implements View.OnClickListener {

    private ItemClickListener listener;
    private int selectedPosition = -1;

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public List<ChargeBankItem> getData() {
        return getItems();
    }

    @NonNull
    @Override
    public BankHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        text.setId(R.id.bank_name_text);
        return new BankHolder(text);
    }

    @Override
    public void onBindViewHolder(@NonNull BankHolder holder, int position) {
        holder.name.setText(getItem(position).getItemValue());
        holder.name.setSelected(position == selectedPosition);
        holder.name.setTag(position);
        holder.name.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null && v.getTag() instanceof Integer) {
            listener.onItemClick((Integer) v.getTag());
        }
    }

    public static class BankHolder extends RecyclerView.ViewHolder {
        final TextView name;

        BankHolder(TextView itemView) {
            super(itemView);
            name = itemView;
        }
    }
}
