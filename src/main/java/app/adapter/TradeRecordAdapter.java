/*
 * Shows HomeGame records as trade rows. Each row holds the trade type, the trade time formatted as
 * year-month-day hours:minutes:seconds, the money-formatted amount, and the counterpart's user
 * code, or the user id when the code is empty. Every row is bound on its own, and item ids are
 * plain positions.
 */
package app.adapter;

import app.ui.holder.ConstraintFiveTextsHolder;
import com.alpha.book.databinding.ConstraintFiveTextsBinding;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.captcha.ViewHolderUtils;

import com.alpha.origin.entity.homepage.HomeGame;

import common.BaseListAdapter;

import util.DateUtils;
import util.MoneyUtils;

import java.util.Date;
import java.util.Locale;

public class TradeRecordAdapter extends BaseListAdapter<HomeGame, ConstraintFiveTextsHolder> {
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public void onBindViewHolder(
            @NonNull ConstraintFiveTextsHolder viewHolder, int position
    ) {
        ViewHolderUtils.resolveContext(viewHolder);

        HomeGame item = getItem(position);

        viewHolder.detail.setText(item.getTradeType());
        // Any exception while building or formatting the time is printed and skipped. The subtitle
        // then keeps whatever text the holder already had.
        try {
            viewHolder.subtitle.setText(DateUtils.format(new Date(item.getTradeTime()), "yyyy-MM-dd HH:mm:ss"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The same MoneyUtils.toMoney string goes into both note and extra, and the "%s" format
        // only copies it.
        viewHolder.note.setText(
                String.format(Locale.SIMPLIFIED_CHINESE, "%s", MoneyUtils.toMoney(item.getAmount()))
        );
        viewHolder.extra.setText(
                String.format(Locale.SIMPLIFIED_CHINESE, "%s", MoneyUtils.toMoney(item.getAmount()))
        );

        // A null or empty user code falls back to the user id.
        if (!TextUtils.isEmpty(item.getFromUserCode())) {
            viewHolder.title.setText(item.getFromUserCode());
        } else {
            viewHolder.title.setText(item.getFromUserId());
        }
    }

    @NonNull
    @Override
    public ConstraintFiveTextsHolder onCreateViewHolder(
            @NonNull ViewGroup viewGroup, int viewType
    ) {
        return new ConstraintFiveTextsHolder(
                ConstraintFiveTextsBinding.inflate(
                        LayoutInflater.from(viewGroup.getContext()),
                        viewGroup,
                        false
                )
        );
    }

    @Override
    public void onViewRecycled(@NonNull ConstraintFiveTextsHolder viewHolder) {
        super.onViewRecycled(viewHolder);
    }
}
