/*
 * Holds its own copy of the rows and leaves their look to subclasses: binding calls bind with the
 * row's view and item, then attaches the click handler here, so subclasses handle no clicks.
 * Subclasses also create the views, since onCreateViewHolder is left to them.
 */
package app.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over items of type T that reports a click on a row by its position.
 */
public abstract class ClickableAdapter<T> extends RecyclerView.Adapter<ClickableAdapter.Holder> {

    /** Told the position of the row that was clicked. */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(@NonNull View itemView) {
            super(itemView);
        }
    }

    private final List<T> items = new ArrayList<>();
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Same as setOnItemClickListener, for screens that listen with listener.ItemClickListener. */
    public void setItemClickListener(listener.ItemClickListener listener) {
        // Wraps the other listener type with a method reference; null clears the listener, and
        // each of the two setters replaces whatever the other set.
        this.listener = listener == null ? null : listener::onItemClick;
    }

    /** Replaces the rows; null leaves the list empty. */
    public void setData(List<T> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        bind(holder.itemView, items.get(position));
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time and NO_POSITION is dropped, so a tap on a row being
            // removed reports nothing.
            int at = holder.getBindingAdapterPosition();
            if (listener != null && at != RecyclerView.NO_POSITION) {
                listener.onItemClick(at);
            }
        });
    }

    /**
     * Runs on every bind, also for recycled views, so it must set everything the row shows.
     */
    protected abstract void bind(View itemView, T item);
}
