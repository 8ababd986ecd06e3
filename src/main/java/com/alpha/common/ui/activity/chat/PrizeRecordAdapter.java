/*
 * Builds the rows of a prize-record list. Each row shows a coloured sentence made of a prefix, the
 * user code, the lottery and play text, and the prize amount, plus a badge that depends on whether
 * the device is in international mode. Tapping the row's action view opens a confirmation dialog.
 * Confirming turns off the prizeNotice setting, notifies the optional Listener and closes the
 * dialog, while cancelling only closes it.
 */
package com.alpha.common.ui.activity.chat;

import app.captcha.SpanBuilder;

import com.alpha.book.R;

import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alpha.origin.entity.chat.PrizeRecord;

import core.AppConfig;

import adapter.BaseAdapter;

import span.SpanItem;

import java.util.ArrayList;
import java.util.Locale;

import util.DeviceUtils2;
import util.MoneyUtils;

public class PrizeRecordAdapter extends BaseAdapter<ConstraintLayout, PrizeRecord> {
    private final Context context;
    /**
     * Optional and may stay null. In that case confirming only clears the setting and dismisses
     * the dialog.
     */
    private Listener listener;

    public interface Listener {
        void onRecordAction();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public PrizeRecordAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public ConstraintLayout createView(PrizeRecord data) {
        ConstraintLayout view = (ConstraintLayout) ConstraintLayout.inflate(context, R.layout.item_prize_record, null);

        TextView title = view.findViewById(R.id.recordText);
        // Joins the lottery name and play name with a dash and appends the suffix string, for
        // example "A" and "B" give "A-B" followed by the suffix.
        String playInfo = data.getLotteryName() + "-" + data.getPlayName() + context.getString(R.string.prizeRecordSuffix);
        // This formatted string is parsed back to a double in the international branch of
        // buildRecordText, so MoneyUtils.format output must be readable by Double.parseDouble
        // there or the row text comes out empty.
        String prizeStr = MoneyUtils.format(data.getPrize());
        title.setText(buildRecordText(data.getUserCode(), playInfo, prizeStr));

        ImageView imgV = view.findViewById(R.id.recordIcon);
        if (DeviceUtils2.isInternational(context)) {
            imgV.setImageResource(R.drawable.prize_badge_intl);
        } else {
            imgV.setImageResource(R.drawable.prize_badge);
        }

        view.findViewById(R.id.recordAction)
                .setOnClickListener(v -> showConfirmDialog(v));

        return view;
    }

    /**
     * Both branches build four segments coloured text, user, text, prize. The strs and colors
     * arrays must stay the same length because the loop reads colors by the index of strs.
     */
    private SpannableStringBuilder buildRecordText(String userCode, String playInfo, String prizeStr) {
        if (DeviceUtils2.isInternational(context)) {
            try {
                // Converts the prize by dividing by the exchange rate and appends coinUnit, for
                // example "100" with rate 4 gives the formatted 25 followed by the coin unit.
                String prize = MoneyUtils.format((Double.parseDouble(prizeStr) / AppConfig.exchangeRate.get(context))) + AppConfig.coinUnit.get(context);
                String[] strs = {
                        context.getString(R.string.prizeRecordPrefix),
                        userCode,
                        String.format(Locale.SIMPLIFIED_CHINESE, context.getString(R.string.prizeRecordPlay), playInfo),
                        prize
                };

                int[] colors = {
                        R.color.recordTextColor,
                        R.color.recordUserColor,
                        R.color.recordTextColor,
                        R.color.recordPrizeColor
                };

                ArrayList<SpanItem> items = new ArrayList<>();
                for (int i = 0; i < strs.length; i++) {
                    SpanItem item = new SpanItem();
                    item.setStr(strs[i]);
                    item.setTextColorId(colors[i]);

                    items.add(item);
                }

                return SpanBuilder.build(items, context);
            } catch (Exception ex) {
                ex.fillInStackTrace();
            }
            return SpanBuilder.build(new ArrayList<>(), context);
        } else {
            // In domestic mode there is no conversion and no try block: the formatted prize is
            // shown as is, with currencyUnit appended.
            String[] strs = {
                    context.getString(R.string.prizeRecordPrefix),
                    userCode,
                    String.format(Locale.SIMPLIFIED_CHINESE, context.getString(R.string.prizeRecordPlay), playInfo),
                    prizeStr + AppConfig.currencyUnit.get(context)
            };

            int[] colors = {
                    R.color.recordTextColor,
                    R.color.recordUserColor,
                    R.color.recordTextColor,
                    R.color.recordPrizeColor
            };

            ArrayList<SpanItem> items = new ArrayList<>();
            for (int i = 0; i < strs.length; i++) {
                SpanItem item = new SpanItem();
                item.setStr(strs[i]);
                item.setTextColorId(colors[i]);

                items.add(item);
            }

            return SpanBuilder.build(items, context);
        }
    }

    private void showConfirmDialog(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.prizeDialogTitle);
        builder.setMessage(R.string.prizeDialogMessage);
        builder.setPositiveButton(R.string.confirm, (dialog, which) -> onConfirmClick(dialog, which));
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> onCancelClick(dialog, which));
        // Dismissing by back or by tapping outside calls neither button handler, so prizeNotice
        // keeps its value.
        builder.setCancelable(true);
        builder.show();
    }

    private void onConfirmClick(DialogInterface dialog, int which) {
        // The setting is cleared before the listener runs, so the listener already sees the new
        // value.
        AppConfig.prizeNotice.set(false, context);
        if (listener != null) {
            listener.onRecordAction();
        }
        dialog.dismiss();
    }

    private static void onCancelClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
