/*
 * Shows groups of plays. Each row has a title and a three-column grid of numbers driven by a
 * nested PlayNumberAdapter. Only the row at selectedPosition passes selectedValue to its nested
 * adapter; every other row passes -1. A click in any nested grid is reported with groupIndex, the
 * row's current adapter position and the clicked value. The setters only store values and do not
 * refresh.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import app.captcha.ViewHolderUtils;
import app.captcha.ViewUtils;
import app.dialog.SpaceItemDecoration;
import app.ui.holder.PlayGroupViewHolder;
import com.alpha.book.databinding.PlayGroupBinding;
import com.alpha.origin.entity.betting.BetPlay;
import common.BaseListAdapter;

public class LotteryPlayAdapter extends BaseListAdapter<BetPlay, PlayGroupViewHolder> {

    /**
     * Defaults to 0, so before any setter runs the first row receives selectedValue, which also
     * defaults to 0.
     */
    private int selectedPosition;
    private int groupIndex;
    private int selectedValue;


    private PlayClickListener clickListener;

    public LotteryPlayAdapter() {
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull PlayGroupViewHolder viewHolder, int position) {
        ViewHolderUtils.getContext(viewHolder);
        final BetPlay item = getItem(position);

        viewHolder.title.setText(item.getPlayName());
        // A new nested adapter is built on every bind, so selection state from a reused holder
        // does not carry over.
        PlayNumberAdapter playNumberAdapter = new PlayNumberAdapter();

        //当前选中的位置显示选中值，其余不选中
        if (selectedPosition == position) {
            playNumberAdapter.setSelectedValue(selectedValue);
        } else {
            playNumberAdapter.setSelectedValue(-1);
        }
        viewHolder.recycler.setAdapter(playNumberAdapter);
        // The lambda reads getAdapterPosition at click time, so the reported row stays correct
        // after rows move.
        playNumberAdapter.setOnNumberClickListener(value -> notifyPlayClick(viewHolder, value));
        playNumberAdapter.setItems(item.getLotteryPlayList());

    }

    private void notifyPlayClick(PlayGroupViewHolder viewHolder, int value) {
        if (clickListener != null) {
            clickListener.onPlayClick(groupIndex, viewHolder.getAdapterPosition(), value);
        }
    }

    @Override
    public void onViewRecycled(@NonNull PlayGroupViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @NonNull
    @Override
    public PlayGroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        PlayGroupViewHolder holder = new PlayGroupViewHolder(PlayGroupBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        // The layout manager and spacing decoration are set once per holder; adding the decoration
        // in onBindViewHolder would stack extra spacing on every rebind.
        holder.recycler.setLayoutManager(new GridLayoutManager(parent.getContext(), 3));
        holder.recycler.addItemDecoration(new SpaceItemDecoration(3, ViewUtils.dpToPx(10, parent.getContext()), false));
        return holder;
    }


    public void setPlayClickListener(PlayClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setSelectedValue(int selectedValue) {
        this.selectedValue = selectedValue;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    /**
     * The parameters receive, in order, groupIndex, the row position and the value clicked in the
     * nested grid.
     */
    public interface PlayClickListener {
        void onPlayClick(int playType, int position, int clickPosition);
    }

}
