/*
 * Shows each BetPlay as a name above a grid of its plays, with a fresh nested
 * BettingPlayListAdapter per row. Outside code supplies the selection through setters:
 * selectedPosition picks the row whose grid highlights selectedValue, and the other rows get -1.
 * Grid taps go to OnPlaySelectListener.onSelect with selectedGroup, the row's adapter position and
 * the tapped index. The setters do not redraw, so the caller must notify the adapter afterwards.
 */
package app.adapter;

import com.alpha.book.databinding.BettingItemBinding;

import app.ui.holder.BettingViewHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;

import app.captcha.ViewHolderUtils;

import common.BaseListAdapter;

import com.alpha.origin.entity.betting.BetPlay;

/**彩票投注玩法*/
public class BettingPlayAdapter extends BaseListAdapter<BetPlay, BettingViewHolder> {
    private OnPlaySelectListener listener;

    /**
     * All three fields start at 0, so before any setter runs, row 0 highlights grid index 0.
     */
    private int selectedGroup;
    private int selectedValue;
    private int selectedPosition;

    public BettingPlayAdapter() {
        // Stable ids here are simply positions (see getItemId), so an id follows its slot, not its
        // BetPlay.
        setHasStableIds(true);
    }

    /**
     * Only the tapped index is forwarded; parent, itemView and id are unused.
     */
    private void onItemSelected(BettingViewHolder holder, AdapterView parent, View itemView, int index, long id) {
        if (listener != null) {
            listener.onSelect(selectedGroup, holder.getAdapterPosition(), index);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull BettingViewHolder holder, int position) {
        Context context = ViewHolderUtils.getContext(holder);
        BetPlay item = getItem(position);
        holder.playNameText.setText(item.getPlayName());
        // A new grid adapter is built on every bind, so the grid's selection comes only from the
        // fields here.
        BettingPlayListAdapter adapter = new BettingPlayListAdapter(context);
        adapter.setItems(item.getLotteryPlayList());
        if (selectedPosition == position) {
            adapter.setSelectedIndex(selectedValue);
        } else {
            adapter.setSelectedIndex(-1);
        }
        holder.playGrid.setAdapter(adapter);
        holder.playGrid.setOnItemClickListener((parent, itemView, i, l) -> {
            onItemSelected(holder, parent, itemView, i, l);
        });
    }

    @NonNull
    @Override
    public BettingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        return new BettingViewHolder(BettingItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onViewRecycled(@NonNull BettingViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public void setListener(OnPlaySelectListener listener) {
        this.listener = listener;
    }

    /**
     * These setters store values only; call a notify method for bound rows to show them.
     */
    public void setSelectedValue(int selectedValue) {
        this.selectedValue = selectedValue;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setSelectedGroup(int selectedGroup) {
        this.selectedGroup = selectedGroup;
    }

    public interface OnPlaySelectListener {
        void onSelect(int index, int position, int playPosition);
    }
}
