/*
 * Renders LotteryOrderItem rows as ActionCardViewHolder cards: lottery name, period, buy amount
 * with currency, play name, lottery number and a status footer. DeviceUtils2.isAltLanguage decides
 * the period's word order and whether the action bar shows. Status "02" decides whether the footer
 * shows a prize line or the item's status description.
 */
package app.adapter;

import com.alpha.book.R;


import com.alpha.book.databinding.ActionCardBinding;

import app.ui.holder.ActionCardViewHolder;

import app.captcha.ViewUtils;

import app.captcha.ViewHolderUtils;

import core.AppConfig;

import common.BaseListAdapter;

import model.LotteryOrderItem;

import util.DeviceUtils2;

import util.MoneyUtils;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.util.Locale;

/**
 * Order rows have no click handling. The tag on container is the only per-row state set here.
 */
public class LotteryOrderAdapter extends BaseListAdapter<LotteryOrderItem, ActionCardViewHolder> {

    @Override
    public long getItemId(int position) {
        // The row position is used as the item ID.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull ActionCardViewHolder holder, int position) {
        Context context = ViewHolderUtils.getContext(holder);
        LotteryOrderItem item = getItem(position);
        holder.container.setTag(position);
        holder.titleText.setText(item.getLotteryName());
        // A null or empty period number shows text_no_period. Otherwise period "123" becomes
        // prefix_period + "123" under the alternate language, and "123" + suffix_period in all
        // other cases.
        if (!TextUtils.isEmpty(item.getPeriodNo())) {
            if (DeviceUtils2.isAltLanguage(context)) {
                holder.subtitleText.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s", context.getString(R.string.prefix_period), item.getPeriodNo()));
            } else {
                holder.subtitleText.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s", item.getPeriodNo(), context.getString(R.string.suffix_period)));
            }
        } else {
            holder.subtitleText.setText(context.getString(R.string.text_no_period));
        }

        // The formatted buy amount is followed directly by the configured currency string, with no
        // separator.
        holder.priceText.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s", MoneyUtils.format(item.getBuyMoney()), AppConfig.Currency.get(context)));
        holder.badgeText.setText(item.getPlayName());
        holder.descriptionText.setText(item.getLotteryNumber());
        // The action bar is hidden whenever the alternate language is active, whatever the order's
        // status.
        holder.actionBar.setVisibility(DeviceUtils2.isAltLanguage(context) ? View.GONE : View.VISIBLE);
        // Both branches set the text color, the thumbnail visibility and the footer text, so a
        // reused card never keeps the previous row's look. The prize line fills format_prize with
        // the formatted prize and the currency.
        if ("02".equals(item.getStatus())) {
            holder.footerText.setTextColor(ContextCompat.getColor(context, R.color.status_win));
            ViewUtils.setVisible(holder.thumbnail, true);
            holder.footerText.setText(String.format(Locale.SIMPLIFIED_CHINESE, context.getString(R.string.format_prize), MoneyUtils.format(item.getPrize()), AppConfig.Currency.get(context)));
        } else {
            holder.footerText.setTextColor(ContextCompat.getColor(context, R.color.status_default));
            ViewUtils.setVisible(holder.thumbnail, false);
            holder.footerText.setText(item.getStatusDesc());
        }
    }

    @NonNull
    @Override
    public ActionCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ActionCardViewHolder(ActionCardBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onViewRecycled(@NonNull ActionCardViewHolder holder) {
        super.onViewRecycled(holder);
    }

}
