/*
 * Lists pending bets, each row with an editable multiple. Each bind shows a shortened period
 * number, the multiple, and the row total, which is the slips amount times the multiple. The plus
 * button, the minus button and typing all change the multiple. Each change writes the value back
 * into the Bet through setMultiple, redraws the total and reports the adapter position and new
 * multiple to the AdapterCallback. The typing watcher is attached only while the input has focus.
 * Delete taps are reported through BetItemClickListener, using the position stored in the delete
 * view's tag.
 */
package app.adapter;

import com.alpha.book.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.captcha.ViewHolderUtils;
import app.ui.holder.QuantityViewHolder;
import com.alpha.book.databinding.QuantityBinding;
import com.alpha.origin.entity.betting.Bet;
import core.AppConfig;
import common.BaseListAdapter;
import callback.AdapterCallback;
import util.DeviceUtils2;
import util.MoneyUtils;

import java.util.Locale;

public class BetAmountAdapter2 extends BaseListAdapter<Bet, QuantityViewHolder> {

    /**
     * May be null; every notification checks it before calling onAmountChanged.
     */
    private final AdapterCallback amountCallback;
    /**
     * Set either directly or through setItemClickListener; while it is null, delete taps do
     * nothing.
     */
    public BetItemClickListener itemClickListener;

    public BetAmountAdapter2(AdapterCallback callback) {
        this.amountCallback = callback;
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull QuantityViewHolder viewHolder, int position) {
        final Context context = ViewHolderUtils.getContext(viewHolder);
        final String symbol = AppConfig.currency.symbolFor(context);
        final Bet item = getItem(position);

        // Period numbers longer than 8 characters are shown from index 8 onward, so "ABCDEFGH123"
        // becomes "123". Shorter ones are shown whole. In right-to-left layouts the periodPrefix
        // string goes before the number; otherwise the periodSuffix string goes after it.
        if (!TextUtils.isEmpty(item.getPeriodNo()) && item.getPeriodNo().length() > 8) {
            if (DeviceUtils2.isRtl(context)) {
                viewHolder.titleText.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s", context.getString(R.string.periodPrefix), item.getPeriodNo().substring(8)));
            } else {
                viewHolder.titleText.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s", item.getPeriodNo().substring(8), context.getString(R.string.periodSuffix)));
            }

        } else {
            if (DeviceUtils2.isRtl(context)) {
                viewHolder.titleText.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s", context.getString(R.string.periodPrefix), item.getPeriodNo()));
            } else {
                viewHolder.titleText.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s", item.getPeriodNo(), context.getString(R.string.periodSuffix)));
            }
        }


        // With a fixed locale, %d always produces ASCII digits, so the Integer.parseInt calls in
        // the click handlers and the watcher can read this text back.
        viewHolder.quantityInput.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%d", item.getMultiple()));
        // Total = slips amount × multiple; a slips amount of 2 with multiple 5 shows the currency
        // symbol followed by formatMoney(10).
        viewHolder.unitText.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s", symbol, MoneyUtils.formatMoney(item.getSlipsAmount() * item.getMultiple())));


        // Listeners are set again on every bind so they capture this holder and the current
        // currency symbol; subtitleText raises the multiple and priceText lowers it.
        viewHolder.subtitleText.setOnClickListener(view -> onAddClick(viewHolder, symbol, view));

        viewHolder.priceText.setOnClickListener(view -> onMinusClick(viewHolder, symbol, view));


        // A new watcher is created on every bind and is tied to this holder through the focus
        // listener below.
        TextWatcher amountWatcher = new TextWatcher() {
            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {

                // Acts only while the input is focused. Empty text counts as multiple 0. Typing
                // 12000 replaces the text with "10000". That setText runs this watcher again with
                // 10000, which is not above the cap, so the else branch stores 10000 and reports
                // it.
                if (viewHolder.quantityInput.hasFocus()) {
                    int sub = !TextUtils.isEmpty(s) ? Integer.parseInt(s.toString()) : 0;
                    if (!TextUtils.isEmpty(s) && Integer.parseInt(s.toString()) > 10000) {
                        viewHolder.quantityInput.setText("10000");
                        viewHolder.quantityInput.setSelection(viewHolder.quantityInput.getText().length());
                    } else {
                        // getAdapterPosition is read at edit time, so the change goes to the row's
                        // current position rather than the one captured at bind.
                        getItem(viewHolder.getAdapterPosition()).setMultiple(sub);
                        viewHolder.unitText.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s", symbol, MoneyUtils.formatMoney(getItem(viewHolder.getAdapterPosition()).getSlipsAmount() * sub)));
                        if (amountCallback != null) {
                            amountCallback.onAmountChanged(viewHolder.getAdapterPosition(), sub);
                        }

                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        };
        // Replaces the focus listener from earlier binds. On focus gain it attaches this bind's
        // watcher, and on focus loss it removes the same instance.
        viewHolder.quantityInput.setOnFocusChangeListener((view, hasFocus) -> toggleAmountWatcher(viewHolder, amountWatcher, view, hasFocus));


        // The tag keeps the position from this bind for onDeleteClick to read back.
        viewHolder.totalText.setTag(position);
        viewHolder.totalText.setOnClickListener(view -> onDeleteClick(viewHolder, view));

    }

    private void onAddClick(QuantityViewHolder viewHolder, String symbol, View v) {
        // Increments only when the field is non-empty and below 10000, matching the watcher's cap:
        // 9999 becomes 10000, and further taps change nothing.
        if (!TextUtils.isEmpty(viewHolder.quantityInput.getText()) && Integer.parseInt(viewHolder.quantityInput.getText().toString()) < 10000) {
            viewHolder.quantityInput.setText(String.valueOf(Integer.parseInt(viewHolder.quantityInput.getText().toString()) + 1));
            viewHolder.quantityInput.setSelection(viewHolder.quantityInput.getText().length());

            // The store-and-report step is skipped while subtitleText holds focus. If the input
            // itself is focused, its attached watcher also handles the setText above.
            if (!viewHolder.subtitleText.hasFocus()) {
                int sub = !TextUtils.isEmpty(viewHolder.quantityInput.getText()) ? Integer.parseInt(viewHolder.quantityInput.getText().toString()) : 0;
                getItem(viewHolder.getAdapterPosition()).setMultiple(sub);
                viewHolder.unitText.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s", symbol, MoneyUtils.formatMoney(getItem(viewHolder.getAdapterPosition()).getSlipsAmount() * sub)));

                if (amountCallback != null) {
                    amountCallback.onAmountChanged(viewHolder.getAdapterPosition(), sub);
                }
            }
        }
    }

    private void onMinusClick(QuantityViewHolder viewHolder, String symbol, View v) {
        if (!TextUtils.isEmpty(viewHolder.quantityInput.getText())) {
            // The multiple is floored at 1: 3 becomes 2, but from 1 the text stays 1. Even then,
            // the current value is still stored and reported.
            int i = Integer.parseInt(viewHolder.quantityInput.getText().toString());
            if (i > 1) {
                viewHolder.quantityInput.setText(String.valueOf(i - 1));
                viewHolder.quantityInput.setSelection(viewHolder.quantityInput.getText().length());
            }
            if (!viewHolder.subtitleText.hasFocus()) {
                int sub = !TextUtils.isEmpty(viewHolder.quantityInput.getText()) ? Integer.parseInt(viewHolder.quantityInput.getText().toString()) : 0;
                getItem(viewHolder.getAdapterPosition()).setMultiple(sub);
                viewHolder.unitText.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s", symbol, MoneyUtils.formatMoney(getItem(viewHolder.getAdapterPosition()).getSlipsAmount() * sub)));

                if (amountCallback != null) {
                    amountCallback.onAmountChanged(viewHolder.getAdapterPosition(), sub);
                }
            }
        }
    }

    // 仅在输入框获得焦点时监听文本变化
    private static void toggleAmountWatcher(QuantityViewHolder viewHolder, TextWatcher amountWatcher, View view, boolean hasFocus) {
        // removeTextChangedListener matches by instance, so the watcher passed in must be the one
        // that was added on focus gain.
        if (hasFocus) {
            viewHolder.quantityInput.addTextChangedListener(amountWatcher);
        } else {
            viewHolder.quantityInput.removeTextChangedListener(amountWatcher);
        }
    }

    private void onDeleteClick(QuantityViewHolder viewHolder, View view) {
        // With no listener the swipe row stays open. With one, the row is closed before the
        // position is reported.
        if (itemClickListener != null) {
            viewHolder.swipeLayout.close();
            // Reports the position saved in the tag at the last bind.
            itemClickListener.onItemClick((Integer) view.getTag());
        }
    }

    @Override
    public void onViewRecycled(@NonNull QuantityViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @NonNull
    @Override
    public QuantityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        return new QuantityViewHolder(QuantityBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }


    public void setItemClickListener(BetItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    /**
     * Receives the position read from the delete view's tag.
     */
    public interface BetItemClickListener {
        void onItemClick(int position);
    }
}
