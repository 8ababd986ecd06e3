/*
 * Binds Bet rows showing a period label, an editable multiple, a total and a prize time, and keeps
 * each Bet's multiple in step with its field. Every change passes the input filter first. The text
 * watcher then parses it, stores it with setMultiple, recomputes the total and reports position
 * and value to the AdapterCallback. Taps on valueText and hintText only rewrite the field's text,
 * so they take the same path.
 */
package app.adapter;

import com.alpha.book.databinding.FormBinding;
import app.ui.holder.FormViewHolder;

import com.alpha.origin.entity.betting.Bet;

import common.BaseListAdapter;

import callback.AdapterCallback;

import util.DateUtils;
import util.MoneyUtils;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.Date;
import java.util.Locale;

public class BettingMultipleAdapter extends BaseListAdapter<Bet, FormViewHolder> {

    private final AdapterCallback callback;

    public BettingMultipleAdapter(AdapterCallback callback) {
        this.callback = callback;
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id names a list slot rather than a particular Bet.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull FormViewHolder holder, int position) {
        Bet model = getItem(position);
        holder.labelText.setText(model.getPeriodNo());
        holder.inputField.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%d", model.getMultiple()));
        // Total is slip amount times multiple, e.g. 2 × 5 gives 10 before formatting; the watcher
        // recomputes it on each accepted edit.
        holder.captionText.setText(MoneyUtils.format(model.getSlipsAmount() * model.getMultiple()));
        holder.valueText.setOnClickListener(v -> increaseMultiple(holder, v));
        holder.hintText.setOnClickListener(v -> decreaseMultiple(holder, v));
        holder.footerText.setText(DateUtils.format(new Date(model.getPrizeTime()), "yyyy-MM-dd HH:mm:ss"));
    }

    @NonNull
    @Override
    public FormViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FormViewHolder resultViewHolder = new FormViewHolder(FormBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        //过滤：空输入时输入0改为1，最大长度六位
        resultViewHolder.inputField.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> filterMultipleInput(source, start, end, dest, dstart, dend)});
        // Attached once per holder, so each edit finds its Bet by the holder's adapter position at
        // that moment.
        resultViewHolder.inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // When isCanCallBack is false, this change skips the model and callback and the
                // flag is set back to true, so one clearing lets exactly one change through
                // unrecorded.
                if (getItem(resultViewHolder.getAdapterPosition()).isCanCallBack()) {
                    //过滤后的输入内容
                    int multiple = !TextUtils.isEmpty(s) ? Integer.parseInt(s.toString()) : 0;
                    // An emptied field is stored as 0, e.g. deleting the only digit sets the
                    // multiple and the total to 0.
                    getItem(resultViewHolder.getAdapterPosition()).setMultiple(multiple);
                    //重新计算金额
                    resultViewHolder.captionText.setText(MoneyUtils.format(getItem(resultViewHolder.getAdapterPosition()).getSlipsAmount() * multiple));
                    //回调通知倍数变化
                    if (callback != null) {
                        callback.onMultipleChanged(resultViewHolder.getAdapterPosition(), multiple);
                    }
                } else {
                    //重置为可回调状态
                    getItem(resultViewHolder.getAdapterPosition()).setCanCallBack(true);
                }
            }
        });
        resultViewHolder.inputField.getParent().requestDisallowInterceptTouchEvent(true);
        return resultViewHolder;
    }

    @Override
    public void onViewRecycled(@NonNull FormViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Adds one to the number shown, e.g. 3 becomes 4, then puts the cursor at the end; an empty
     * field is left alone. The watcher stores the new value.
     */
    private static void increaseMultiple(FormViewHolder holder, View v) {
        if (!TextUtils.isEmpty(holder.inputField.getText())) {
            holder.inputField.setText(String.valueOf(Integer.parseInt(holder.inputField.getText().toString()) + 1));
            holder.inputField.setSelection(holder.inputField.getText().length());
        }
    }

    /**
     * Subtracts one but never below 1: 3 becomes 2, and 1 stays 1. Empty text is left alone.
     */
    private static void decreaseMultiple(FormViewHolder holder, View v) {
        if (!TextUtils.isEmpty(holder.inputField.getText())) {
            int currentNum = Integer.parseInt(holder.inputField.getText().toString());
            if (currentNum > 1) {
                holder.inputField.setText(String.valueOf(currentNum - 1));
                holder.inputField.setSelection(holder.inputField.getText().length());
            }
        }
    }

    /**
     * Typing 0 into an empty field gives 1. Once the field holds six characters, further input is
     * dropped. Deletions still go through, since their empty replacement is kept either way. Text
     * the watcher could not read as an int is dropped.
     */
    private static CharSequence filterMultipleInput(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (source.equals("0") && dest.toString().isEmpty()) {
            return "1";
        }
        String newMsg = dest.toString();
        if (newMsg.length() > 5) {
            return "";
        }
        // This is the text as it would read after the edit, e.g. inserting 5 at offset 1 of 12
        // gives 152. It must parse as an int unless it is empty, as after deleting everything.
        String result = newMsg.substring(0, dstart) + source.subSequence(start, end) + newMsg.substring(dend);
        try {
            if (!result.isEmpty()) {
                Integer.parseInt(result);
            }
        } catch (NumberFormatException e) {
            return "";
        }
        // null keeps the edit as typed.
        return null;
    }
}
