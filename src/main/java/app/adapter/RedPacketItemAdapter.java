/*
 * Shows each red packet as a bare TextView whose text comes from the packet's status code, and
 * reports taps by adapter position. The items live in BaseListAdapter: setItems hands them to
 * setData. The click listener field is read at tap time, so it may be set before or after rows are
 * bound.
 */
package app.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.origin.entity.chat.RedPacketItem;

import java.util.List;

import common.BaseListAdapter;
import listener.ItemClickListener;

/**
 * The unclaimed red packets of a room, one row each, labelled by status.
 */
public class RedPacketItemAdapter extends BaseListAdapter<RedPacketItem, RedPacketItemAdapter.Holder> {
    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItems(List<RedPacketItem> items) {
        setData(items);
    }

    /** Gives every packet the same status. */
    public void setStatusForAll(String status) {
        // Only the item objects change. Rows already on screen show the new label once they are
        // bound again.
        for (RedPacketItem item : getItems()) {
            item.setStatus(status);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(new TextView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        TextView text = (TextView) holder.itemView;
        String status = getItem(position).getStatus();
        // Status "0" shows the red-packet label, "1" and "2" show the claimed label, and any other
        // value shows the unavailable label. That includes null, since equals is called on the
        // literal.
        text.setText("0".equals(status) ? R.string.tab_red_packet
                : "1".equals(status) || "2".equals(status) ? R.string.red_packet_claimed : R.string.red_packet_unavailable);
        text.setOnClickListener(v -> {
            if (itemClickListener != null) {
                // The position is read when the row is tapped, not captured at bind time, so a row
                // that has moved since binding reports where it is now.
                itemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }
}
