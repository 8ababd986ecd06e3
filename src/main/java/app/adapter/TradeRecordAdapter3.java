/*
 * Lists trade records with user code, signed amount, trade time and type description. Negative
 * amounts use the negative colour; zero and positive amounts use the positive colour and a "+"
 * prefix. The time is parsed from a string of epoch milliseconds and formatted as "yyyy-MM-dd
 * HH:mm:ss".
 */
package app.adapter;

import com.alpha.book.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.captcha.ViewHolderUtils;
import app.ui.holder.TradeRecordViewHolder;
import com.alpha.book.databinding.TradeRecordBinding;
import com.alpha.origin.entity.agent.TradeRecord;
import common.BaseListAdapter;
import util.DateUtils;
import util.MoneyUtils;

import java.util.Date;
import java.util.Locale;

public class TradeRecordAdapter3 extends BaseListAdapter<TradeRecord, TradeRecordViewHolder> {

    public TradeRecordAdapter3() {
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull TradeRecordViewHolder viewHolder, int position) {

        Context context = ViewHolderUtils.getContext(viewHolder);
        final TradeRecord item = getItem(position);
        viewHolder.userCode.setText(item.getUserCode());
        // A negative amount such as -25 shows formatMoney(-25) unchanged. An amount of 25 shows
        // "+" followed by formatMoney(25), and 0 also takes this branch, so it gets a "+" too.
        if (item.getAmount() < 0) {
            viewHolder.amount.setTextColor(ContextCompat.getColor(context, R.color.negativeAmount));
            viewHolder.amount.setText(MoneyUtils.formatMoney(item.getAmount()));
        } else {
            viewHolder.amount.setTextColor(ContextCompat.getColor(context, R.color.positiveAmount));
            viewHolder.amount.setText(String.format(Locale.SIMPLIFIED_CHINESE, "+%s", MoneyUtils.formatMoney(item.getAmount())));
        }

        // tradeTime is read as epoch milliseconds. A null or non-numeric value makes
        // Long.parseLong throw; the exception is caught and printed, and the time view is left as
        // it was.
        try {
            viewHolder.time.setText(DateUtils.formatDate(new Date(Long.parseLong(item.getTradeTime())), "yyyy-MM-dd HH:mm:ss"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set after the time block, so a parse failure does not stop the description from being
        // bound.
        viewHolder.typeDesc.setText(item.getTradeTypeDesc());

    }

    @Override
    public void onViewRecycled(@NonNull TradeRecordViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @NonNull
    @Override
    public TradeRecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        return new TradeRecordViewHolder(TradeRecordBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }


}
