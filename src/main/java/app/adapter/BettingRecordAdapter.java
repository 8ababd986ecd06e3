/*
 * Binds each LotteryOrderItem from BaseListAdapter into a view-binding row and routes both the row
 * tap and the cancel button to one OnCancelListener. The amount is MoneyUtils.format of the bet
 * money followed by AppConfig.Currency's text for the row's context.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.databinding.ItemBettingRecordBinding;

import common.BaseListAdapter;
import core.AppConfig;
import model.LotteryOrderItem;
import util.MoneyUtils;

/**
 * Betting record rows: lottery, period, play, amount and status. A tap on a row opens its detail;
 * a bet that is still waiting for its draw (status "01") shows a cancel button.
 */
public class BettingRecordAdapter extends BaseListAdapter<LotteryOrderItem, BettingRecordAdapter.Holder> {

    /**
     * One listener receives both cancel and detail events; without it, taps do nothing.
     */
    private OnCancelListener listener;

    public void setOnCancelListener(OnCancelListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(ItemBettingRecordBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        LotteryOrderItem item = getItem(position);
        ItemBettingRecordBinding row = holder.binding;
        row.tvLotteryName.setText(item.getLotteryName());
        row.tvPeriod.setText(item.getPeriodNo());
        row.tvPlayName.setText(item.getPlayName());
        row.tvAmount.setText(MoneyUtils.format(item.getBuyMoney()) + AppConfig.Currency.get(row.getRoot().getContext()));
        row.tvStatus.setText(item.getStatusDesc());
        // Visibility is set on every bind, so a recycled row never keeps the button from an
        // earlier order; GONE also frees its space.
        row.btnCancel.setVisibility("01".equals(item.getStatus()) ? View.VISIBLE : View.GONE);
        row.getRoot().setOnClickListener(v -> {
            // Both clicks read the absolute position at tap time rather than the position bound
            // here.
            if (listener != null) listener.openOrderDetail(holder.getAbsoluteAdapterPosition());
        });
        row.btnCancel.setOnClickListener(v -> {
            // The record id comes from the item captured at bind, so the listener gets it without
            // looking the row up.
            if (listener != null) listener.onCancelRecord(holder.getAbsoluteAdapterPosition(), item.getUserBettingRecordId());
        });
    }

    /** Told when a row asks to cancel its bet or to open its detail. */
    public interface OnCancelListener {
        void onCancelRecord(int position, String bettingRecordId);

        void openOrderDetail(int position);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ItemBettingRecordBinding binding;

        Holder(ItemBettingRecordBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
