/*
 * Wraps BaseListAdapter for paging: setList replaces the rows through setData and appendList adds
 * a page through addAll. Each row is a TextView made in code, and a tap reports the holder's
 * adapter position at click time to the listener.
 */
package adapters;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.origin.entity.chat.ChatRecord;

import java.util.List;

import common.BaseListAdapter;
import listener.ItemClickListener;

/**
 * The chat records, one row each: title and recording time; a tap reports the row's position.
 */
public class ChatRecordAdapter extends BaseListAdapter<ChatRecord, ChatRecordAdapter.Holder> {
    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /** Replaces the rows. */
    public void setList(List<ChatRecord> records) {
        setData(records);
    }

    /** Adds a next page after the rows. */
    public void appendList(List<ChatRecord> records) {
        addAll(records);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(new TextView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ChatRecord record = getItem(position);
        TextView text = (TextView) holder.itemView;
        // A null time shows the title alone, so the row never reads "null"; otherwise the title
        // and time are two spaces apart.
        text.setText(record.getCreateTime() == null ? record.getTitle() : record.getTitle() + "  " + record.getCreateTime());
        // A new click handler is set on every bind; the position is read when tapped, so it
        // follows rows that have moved.
        text.setOnClickListener(v -> {
            if (itemClickListener != null) {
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
