/*
 * Shows each envelope type's name in a plain TextView built in code and marks the row whose
 * position equals selected through the view's selected state. setSelected only stores the index,
 * so tabs change their look when they are next bound. A tap reports the holder's current adapter
 * position to the listener.
 */
package app.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.origin.entity.redEnvelope.EnvelopeType;

import common.BaseListAdapter;
import listener.ItemClickListener;

/**
 * The war lobby's tabs: one per envelope game type, the selected one marked.
 */
public class EnvelopeTypeAdapter extends BaseListAdapter<EnvelopeType, EnvelopeTypeAdapter.Holder> {
    private int selected;
    private ItemClickListener itemClickListener;

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(new TextView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        TextView text = (TextView) holder.itemView;
        text.setText(getItem(position).getTypeName());
        // selected starts at 0, so the first tab is marked until another index is set.
        text.setSelected(position == selected);
        text.setOnClickListener(v -> {
            if (itemClickListener != null) {
                // The position is read when the tap happens, not captured at bind time, so it
                // stays right after rows are inserted or moved.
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
