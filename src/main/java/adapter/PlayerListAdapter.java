/*
 * Builds each row as a plain TextView made in code and fills it from BaseListAdapter's getItem;
 * lotteryCode is only stored and returned for callers.
 */
package adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.origin.entity.betting.BetRecord;

import common.BaseListAdapter;

/** The rows of a banker room's draw list: each period with its drawn numbers. */
public class PlayerListAdapter extends BaseListAdapter<BetRecord, PlayerListAdapter.RecordHolder> {

    private String lotteryCode;

    public void setLotteryCode(String lotteryCode) {
        this.lotteryCode = lotteryCode;
    }

    public String getLotteryCode() {
        return lotteryCode;
    }

    @NonNull
    @Override
    public RecordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // Without these params the layout manager's defaults would apply; MATCH_PARENT width makes
        // each row span the list.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecordHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecordHolder holder, int position) {
        // The text is the period and the drawn numbers two spaces apart, e.g. period 123 with
        // numbers 1,5,9 shows "123  1,5,9".
        BetRecord record = getItem(position);
        ((TextView) holder.itemView).setText(record.getPeriodNo() + "  " + record.getLotteryNumber());
    }

    static class RecordHolder extends RecyclerView.ViewHolder {
        RecordHolder(TextView view) {
            super(view);
        }
    }
}
