/*
 * Keeps the adapter's backing list and pairs each change with the matching RecyclerView
 * notification, so subclasses just read items by position. Whole replacements send
 * notifyDataSetChanged. Appends, single updates and removals send the finer notifications, which
 * allow item animations. Several method names are aliases of one another.
 */
package common;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items. Subclasses create and bind the holders; this class
 * keeps the items and refreshes the list when they change.
 */
public abstract class BaseListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final List<T> items = new ArrayList<>();

    public T getItem(int position) {
        return items.get(position);
    }

    public List<T> getItems() {
        // Returns the live list, not a copy. Changing it directly skips the notifications the
        // other methods send.
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** Replaces the items; null clears the list. */
    public void setData(Collection<? extends T> data) {
        items.clear();
        // The incoming items are copied into the list, so later changes to the caller's collection
        // don't reach the adapter.
        if (data != null) items.addAll(data);
        notifyDataSetChanged();
    }

    public void setAll(Collection<? extends T> data) {
        setData(data);
    }

    public void setItems(Collection<? extends T> data) {
        setData(data);
    }

    /** Replaces the item at position and redraws its row. */
    public void updateItem(int position, T item) {
        items.set(position, item);
        notifyItemChanged(position);
    }

    /** Removes the item at position and its row. */
    public void removeAt(int position) {
        // remove(int) removes by index even when T is Integer. An out-of-range position throws
        // IndexOutOfBoundsException before any notification is sent.
        items.remove(position);
        notifyItemRemoved(position);
    }

    /** Empties the list. */
    public void clear() {
        setData(null);
    }

    /** Appends the items after the current ones. */
    public void addAll(Collection<? extends T> data) {
        // A null or empty batch sends no notification.
        if (data == null || data.isEmpty()) return;
        // The start index is taken before appending. With 5 items and 3 new ones, rows 5 to 7 are
        // reported inserted.
        int start = items.size();
        items.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    public void addData(Collection<? extends T> data) {
        addAll(data);
    }

    public void appendData(Collection<? extends T> data) {
        addAll(data);
    }
}
