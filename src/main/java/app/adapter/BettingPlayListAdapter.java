/*
 * A classic ListView-style adapter for bet plays that reuses convertView and keeps its view holder
 * in the view's tag. The row at selectedIndex gets the selected background and all other rows the
 * normal one. setItems and setSelectedIndex only store values and call no notify method, so the
 * caller must refresh the view for changes to show.
 */
package app.adapter;

import com.alpha.book.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import app.ui.holder.BettingPlayViewHolder;
import com.alpha.book.databinding.BettingPlayBinding;
import com.alpha.origin.entity.betting.BetPlay;

import java.util.List;

public class BettingPlayListAdapter extends BaseAdapter {

    private final Context context;
    private List<BetPlay> items;
    /**
     * Defaults to 0, so the first row is highlighted until setSelectedIndex is called.
     */
    private int selectedIndex;


    public BettingPlayListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getItem and getView are not reached before setItems.
        return items == null ? 0 : items.size();
    }

    @Override
    public BetPlay getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BettingPlayViewHolder viewHolder;

        if (convertView == null) {
            // Inflating with a null parent means no parent is supplied to resolve the root's
            // layout attributes.
            BettingPlayBinding binding = BettingPlayBinding.inflate(LayoutInflater.from(context), null, false);
            viewHolder = new BettingPlayViewHolder(binding);
            convertView = binding.getRoot();
            // The holder stored in the tag lets a reused view skip inflation and binding lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BettingPlayViewHolder) convertView.getTag();
        }

        BetPlay item = getItem(position);
        viewHolder.playName.setText(item.getPlayName());

        // Both branches set a background because a reused view still carries the previous row's
        // state.
        if (selectedIndex == position) {
            viewHolder.playName.setBackgroundResource(R.drawable.play_selected_background);
        } else {
            viewHolder.playName.setBackgroundResource(R.drawable.play_normal_background);
        }
        viewHolder.playName.setTextColor(ContextCompat.getColor(context, R.color.playNameText));

        return convertView;
    }

    public void setItems(List<BetPlay> items) {
        this.items = items;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
