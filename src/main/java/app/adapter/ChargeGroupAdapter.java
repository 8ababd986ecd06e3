/*
 * Keeps its own copy of the PayTypeGroup list and, for each open group, builds the channel cells
 * by hand inside the holder's container rather than in a nested list. Binding reads isShowChild
 * from the group and never changes it, so a group opens or closes only when that flag is changed
 * elsewhere and the row is bound again. Taps go out through ChargeGroupListener with the group's
 * current position, and channel taps also pass the channel's index within getOnAndOffList.
 */
package app.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.databinding.ChargeGroupItemBinding;
import com.alpha.origin.entity.charge.ChargeAccount;
import com.alpha.origin.entity.charge.PayTypeGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The deposit channel list: one row a group (its name and an arrow); an opened group shows its
 * channels under it, one a line, or two a line when built with singleColumn false. A tap on the
 * group asks the listener to open or close it, a tap on a channel to open that channel.
 */
public class ChargeGroupAdapter extends RecyclerView.Adapter<ChargeGroupAdapter.Holder> {

    /**
     * The screens name these two callbacks differently; each default passes the call on to the
     * next spelling, so a screen overrides the one it uses.
     */
    public interface ChargeGroupListener {
        /**
         * openChargePage falls through onPayItemClick to onChargeItemClick, which does nothing; a
         * screen that overrides one of the three receives calls made under that name or an earlier
         * one.
         */
        default void openChargePage(int groupIndex, int itemIndex) {
            onPayItemClick(groupIndex, itemIndex);
        }

        default void onPayItemClick(int groupIndex, int itemIndex) {
            onChargeItemClick(groupIndex, itemIndex);
        }

        default void onChargeItemClick(int groupIndex, int itemIndex) {
        }

        default void toggleItemExpansion(int position) {
            toggleItem(position);
        }

        default void toggleItem(int position) {
            toggleChildItems(position);
        }

        default void toggleChildItems(int position) {
        }
    }

    private final boolean singleColumn;
    private final List<PayTypeGroup> items = new ArrayList<>();
    private ChargeGroupListener listener;

    public ChargeGroupAdapter(boolean singleColumn) {
        this.singleColumn = singleColumn;
    }

    public void setListener(ChargeGroupListener listener) {
        this.listener = listener;
    }

    /**
     * Null empties the list; the adapter holds the caller's group objects themselves, so binding
     * reads their current flags.
     */
    public void setItems(List<PayTypeGroup> groups) {
        items.clear();
        if (groups != null) {
            items.addAll(groups);
        }
        notifyDataSetChanged();
    }

    public void setData(List<PayTypeGroup> groups) {
        setItems(groups);
    }

    public PayTypeGroup getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(ChargeGroupItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        PayTypeGroup group = items.get(position);
        holder.binding.groupName.setText(group.getPayTopTypeName());
        holder.binding.groupArrow.setRotation(group.isShowChild() ? 180 : 0);
        holder.binding.groupHeader.setOnClickListener(v -> {
            if (listener != null) {
                listener.toggleItemExpansion(holder.getBindingAdapterPosition());
            }
        });
        LinearLayout container = holder.binding.channelContainer;
        // Cleared on every bind because the holder may be recycled from another group and would
        // still hold that group's cells.
        container.removeAllViews();
        List<ChargeAccount> channels = group.getOnAndOffList();
        // A closed group, or one without channels, stops here with the container hidden, after the
        // header is already bound.
        if (!group.isShowChild() || channels == null || channels.isEmpty()) {
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);
        int columns = singleColumn ? 1 : 2;
        LinearLayout line = null;
        for (int i = 0; i < channels.size(); i++) {
            // A new line starts at every multiple of columns: two columns and five channels start
            // lines at 0, 2 and 4, giving lines of 2, 2 and 1.
            if (i % columns == 0) {
                line = new LinearLayout(container.getContext());
                line.setOrientation(LinearLayout.HORIZONTAL);
                container.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            ChargeAccount channel = channels.get(i);
            TextView cell = new TextView(container.getContext());
            cell.setGravity(Gravity.CENTER_VERTICAL);
            // 12 dp in pixels, e.g. 36 at density 3.0, and 31 at 2.625, where the cast truncates
            // 31.5.
            int padding = (int) (12 * container.getResources().getDisplayMetrics().density);
            cell.setPadding(padding, padding, padding, padding);
            // An empty or null channel name falls back to the bank name.
            cell.setText(channel.getChannelName() != null && !channel.getChannelName().isEmpty() ? channel.getChannelName() : channel.getBankName());
            // i changes on each pass, so the lambda captures this copy, which holds the cell's own
            // index.
            int itemIndex = i;
            cell.setOnClickListener(v -> {
                if (listener != null) {
                    listener.openChargePage(holder.getBindingAdapterPosition(), itemIndex);
                }
            });
            // Width 0 with weight 1 shares each line equally; a lone last cell is the only
            // weighted child, so it fills its line.
            line.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final ChargeGroupItemBinding binding;

        Holder(ChargeGroupItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
