/*
 * Holds its own copy of the tabs and the selected index, which starts at 0 so the first tab is
 * highlighted before any tap. setSelected, setSelectedPosition and a tap all end in
 * notifyDataSetChanged, which rebinds every tab so that the old and new tabs recolour.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.book.databinding.GameCategoryItemBinding;
import com.alpha.origin.entity.game.PlatformEntry;

import java.util.ArrayList;
import java.util.List;

import listener.ItemClickListener;

/**
 * The row of platform tabs above a game pager: one tab per entry, the selected one highlighted.
 * A tap selects the tab and tells ItemClickListener its position.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.TabHolder> {

    private final List<PlatformEntry> items = new ArrayList<>();
    private ItemClickListener listener;
    /**
     * setData keeps this index, so the same position stays highlighted across lists; an index past
     * the end highlights nothing.
     */
    private int selected = 0;

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<PlatformEntry> data) {
        items.clear();
        if (data != null) items.addAll(data);
        notifyDataSetChanged();
    }

    /** Same as setData: the tabs shown change between the collapsed and the expanded list. */
    public void updateData(List<PlatformEntry> data) {
        setData(data);
    }

    public void setSelected(int position) {
        selected = position;
        // Every tab is rebound because the old selected index isn't kept to notify it alone.
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        setSelected(position);
    }

    public PlatformEntry getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public TabHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TabHolder(GameCategoryItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TabHolder holder, int position) {
        holder.binding.categoryName.setText(items.get(position).getTabText());
        // The colour is chosen on every bind, so a recycled tab loses an earlier highlight.
        holder.binding.categoryName.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),
                position == selected ? R.color.selectedText : R.color.gameNameTextDefault));
        holder.itemView.setOnClickListener(v -> {
            int index = holder.getBindingAdapterPosition();
            // NO_POSITION means the holder is no longer bound, e.g. during a data change; the tap
            // is dropped.
            if (index == RecyclerView.NO_POSITION) return;
            // The selection changes before the listener runs, so the new highlight is already
            // requested when the listener reacts.
            setSelected(index);
            if (listener != null) listener.onItemClick(index);
        });
    }

    static class TabHolder extends RecyclerView.ViewHolder {
        final GameCategoryItemBinding binding;

        TabHolder(GameCategoryItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
