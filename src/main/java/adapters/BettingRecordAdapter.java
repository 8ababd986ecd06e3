/*
 * Each row is a plain TextView made in code and filled from BaseListAdapter's getItem; the rows
 * take no clicks.
 */
package adapters;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.origin.entity.betting.BetSummaryItem;

import common.BaseListAdapter;
import util.MoneyUtils;

/**
 * The rows of the chat order confirmation, one per bet and period: period, play, number, the
 * period's multiple and the bet's cost.
 */
public class BettingRecordAdapter extends BaseListAdapter<BetSummaryItem, BettingRecordAdapter.Holder> {

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(new TextView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Fields are joined by two spaces with the multiple after an x, e.g. period 101, play A,
        // number 5 and multiple 2 give "101  A  5  x2  " followed by the cost from
        // MoneyUtils.formatMoney.
        BetSummaryItem item = getItem(position);
        ((TextView) holder.itemView).setText(item.getPeriodNo() + "  " + item.getPlayChildName() + "  "
                + item.getLotteryNumber() + "  x" + item.getTrackMulti() + "  " + MoneyUtils.formatMoney(item.getCostAmount()));
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }
}
