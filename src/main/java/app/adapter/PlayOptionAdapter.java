/*
 * Lists bet plays by name with one indicator selected, and passes row taps to an ItemClickListener
 * as positions. The selected index is kept in selectedPosition, which defaults to 0; changing it
 * moves the mark only after the caller rebinds.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.captcha.ViewHolderUtils;
import app.captcha.ViewUtils;
import app.ui.holder.BetPlayHolder;
import com.alpha.book.databinding.BetPlayBinding;

import com.alpha.origin.entity.betting.BetPlay;

import common.BaseListAdapter;
import listener.ItemClickListener;

public class PlayOptionAdapter extends BaseListAdapter<BetPlay, BetPlayHolder> implements View.OnClickListener {

    private ItemClickListener listener;
    private int selectedPosition;

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    {
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @NonNull
    @Override
    public BetPlayHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new BetPlayHolder(BetPlayBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BetPlayHolder holder, int position) {

        ViewHolderUtils.prepareHolder(holder);

        BetPlay item = getItem(position);

        holder.container.setTag(position);
        holder.container.setOnClickListener(this);

        // setSelected is called on every row, and is true only at selectedPosition, so a recycled
        // row drops an old selection.
        ViewUtils.setSelected(holder.indicator, position == selectedPosition);

        holder.playName.setText(item.getPlayName());
    }

    @Override
    public void onViewRecycled(@NonNull BetPlayHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Tags are Integer positions set in onBindViewHolder; a tap with no listener set does
            // nothing.
            listener.onItemClick((Integer) v.getTag());
        }
    }
}
