/*
 * Shows a list of BetEntry rows as an icon plus a name, and reports row taps as positions to an
 * ItemClickListener. onBindViewHolder stores the position as the row layout's tag and registers
 * the adapter itself as the click handler. onClick then reads that tag back and passes it on.
 * Entries whose status is "0" or "3" get their icon marked inactive through ImageLoader.
 */
package app.adapter;

import app.captcha.ImageLoader;

import app.captcha.ViewHolderUtils;

import app.ui.holder.LinearImageTitleHolder;

import com.alpha.book.databinding.LotteryItemBinding;

import com.alpha.origin.entity.betting.BetEntry;

import common.BaseListAdapter;

import listener.ItemClickListener;

import util.TextHighlighter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public class LotteryAdapter extends BaseListAdapter<BetEntry, LinearImageTitleHolder> implements View.OnClickListener {
    private ItemClickListener listener;

    /**
     * Stable IDs are turned on. getItemId supplies the row position as each item's ID.
     */
    public LotteryAdapter() {
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull LinearImageTitleHolder holder, int position) {
        Context context = ViewHolderUtils.getContext(holder);
        BetEntry entity = getItem(position);
        holder.itemLayout.setTag(position);
        holder.itemLayout.setOnClickListener(this);
        if ("0".equals(entity.getStatus())) {
            ImageLoader.markInactive(holder.iconImage);
        } else if ("3".equals(entity.getStatus())) {
            ImageLoader.markInactive(holder.iconImage);
        } else {
            // Holders are reused across rows, so any other status resets the icon's color filter
            // instead of keeping what an earlier bind left on it.
            holder.iconImage.clearColorFilter();
        }
        ImageLoader.load(holder.iconImage, entity.getLotteryIcon(), context);
        holder.titleText.setText(entity.getLotteryName());
        TextHighlighter.apply(holder.titleText, entity.getLotteryName());
    }

    @NonNull
    @Override
    public LinearImageTitleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LinearImageTitleHolder(LotteryItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onViewRecycled(@NonNull LinearImageTitleHolder holder) {
        // Dropping the drawable when the row is recycled means a reused holder starts without the
        // previous entry's icon until ImageLoader.load sets the new one.
        holder.iconImage.setImageDrawable(null);
        super.onViewRecycled(holder);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The tag is the Integer position set in onBindViewHolder. With no listener set, taps
            // are ignored.
            listener.onItemClick((Integer) v.getTag());
        }
    }
}
