package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.databinding.LotteryTypeTabBinding;
import com.alpha.origin.entity.game.PlatformEntry;

import java.util.Collection;

import common.BaseListAdapter;
import listener.ItemClickListener;

/**
 * The type tabs of the lottery hall. One tab is selected (the first at the start); a tap on a tab
 * reports its position to the item click listener.
 */
public class ExpandableTypeAdapter extends BaseListAdapter<PlatformEntry, ExpandableTypeAdapter.TabHolder> implements View.OnClickListener {
    private ItemClickListener itemClickListener;
    private int selected = 0;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /** Marks the tab at position as the selected one. */
    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    /** Shows other tabs (all of them or the first ones); the selection stays. */
    public void updateData(Collection<? extends PlatformEntry> data) {
        setData(data);
    }

    @NonNull
    @Override
    public TabHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TabHolder(LotteryTypeTabBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TabHolder holder, int position) {
        holder.tabText.setText(getItem(position).getTabText());
        holder.tabText.setSelected(position == selected);
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick((Integer) v.getTag());
        }
    }

    static class TabHolder extends RecyclerView.ViewHolder {
        final TextView tabText;

        TabHolder(LotteryTypeTabBinding binding) {
            super(binding.getRoot());
            tabText = binding.tabText;
        }
    }
}
