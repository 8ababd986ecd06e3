/*
 * Keeps its own copy of the platforms, filled by setData, and binds each row from it: name,
 * balance through MoneyUtils.formatMoney, and the selected state when the row equals
 * selectedPosition. A tap asks the holder for its current binding position, so the listener gets
 * the index into this list at click time, which getItem then resolves. release clears the listener
 * so later taps reach nothing.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.origin.entity.chess.PlatformInfo;

import java.util.ArrayList;
import java.util.List;

import listener.ItemClickListener;
import util.MoneyUtils;

/** The platforms of the credit transfer screen, each with its balance; a tap tells the listener. */
public class PlatformListAdapter extends RecyclerView.Adapter<PlatformListAdapter.Holder> {

    private final List<PlatformInfo> items = new ArrayList<>();
    private ItemClickListener itemClickListener;
    /**
     * -1 selects no row; setSelectedPosition does not notify, so the mark moves only when rows are
     * bound again.
     */
    private int selectedPosition = -1;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Copies the entries, so later changes to the caller's list don't show until the next setData;
     * null empties the list.
     */
    public void setData(List<PlatformInfo> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public PlatformInfo getItem(int position) {
        return items.get(position);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /** Drops the listener when the screen goes away. */
    public void release() {
        itemClickListener = null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.platform_balance_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        PlatformInfo item = items.get(position);
        holder.name.setText(item.getPlatformName());
        holder.balance.setText(MoneyUtils.formatMoney(item.getBalance()));
        // Set on every bind so a recycled row drops a mark it had for an earlier position.
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(holder.getBindingAdapterPosition());
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView balance;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tvPlatformName);
            balance = itemView.findViewById(R.id.tvPlatformBalance);
        }
    }
}
