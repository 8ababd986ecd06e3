/*
 * Binds trade records into RecyclerView rows showing the type, formatted trade time, amount,
 * description and resulting balance. A long press on a row reports its adapter position to the
 * ItemClickListener.
 */
package app.adapter;

import com.alpha.book.R;

import app.captcha.ViewHolderUtils;
import app.captcha.ViewUtils;

import app.ui.holder.ConstraintFiveTextHolder;

import com.alpha.book.databinding.TradeRecordItemBinding;

import listener.ItemClickListener;

import common.BaseListAdapter;

import util.DateUtils;
import util.MoneyUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alpha.origin.entity.homepage.TradeRecord;

import java.util.Date;
import java.util.Locale;

public class TradeRecordAdapter2 extends BaseListAdapter<TradeRecord, ConstraintFiveTextHolder> {
    private ItemClickListener clickListener;

    public TradeRecordAdapter2() {
        super();
        // Stable ids are turned on, and getItemId returns the position itself as the id.
        setHasStableIds(true);
    }

    /**
     * Returns false, so the long press is not consumed. The position is read from the holder at
     * press time rather than at bind time.
     */
    private boolean onItemLongClick(ConstraintFiveTextHolder viewHolder, View v) {
        if (clickListener != null) {
            clickListener.onItemClick(viewHolder.getAdapterPosition());
        }
        return false;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull ConstraintFiveTextHolder holder, int position) {
        Context context = ViewHolderUtils.getContext(holder);
        TradeRecord item = getItem(position);
        holder.title.setText(item.getTradeTypeDesc());
        try {
            // The trade time string is read as epoch milliseconds. A non-numeric value is printed,
            // and the subtitle keeps whatever text it already had.
            long time = Long.parseLong(item.getTradeTime());
            holder.subtitle.setText(DateUtils.format(new Date(time), "yyyy-MM-dd HH:mm:ss"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.detail.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s", MoneyUtils.format(item.getAmount())));

        // Each bind replaces the previous listener with one that captures this holder.
        holder.container.setOnLongClickListener(v -> this.onItemLongClick(holder, v));
        ViewUtils.setVisible(holder.extra, true);
        holder.extra.setText(item.getTradeDesc());
        String balanceLabel = context.getString(R.string.BALANCE_LABEL);
        // The balance line joins the BALANCE_LABEL string with the formatted user balance.
        holder.note.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s", balanceLabel, MoneyUtils.format(item.getUserBalance())));
    }

    @NonNull
    @Override
    public ConstraintFiveTextHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TradeRecordItemBinding binding = TradeRecordItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ConstraintFiveTextHolder(binding);
    }

    @Override
    public void onViewRecycled(@NonNull ConstraintFiveTextHolder holder) {
        super.onViewRecycled(holder);
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }
}
