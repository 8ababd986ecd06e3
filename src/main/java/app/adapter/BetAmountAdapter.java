/*
 * Lists selectable bet amounts as form rows that switch between a read-only value and an editable
 * amount field, driven by the editMode flag. A display-mode bind also commits whatever was typed
 * in the field during edit mode: it parses the text, caps it at maxAmount, stores it on the
 * SelectableItem, clears the field and tells amountListener which position changed. Typing is
 * constrained twice: an InputFilter built on filterInput shapes each keystroke, and a TextWatcher
 * clamps the whole value to maxAmount while the field has focus. Row taps go through onClick to
 * clickListener, using the position stored as the view tag.
 */
package app.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.captcha.LotteryHelper;
import app.captcha.ViewHolderUtils;
import app.captcha.ViewUtils;
import app.ui.holder.FormRowViewHolder;
import com.alpha.book.databinding.FormRowBinding;

import com.alpha.book.R;

import com.alpha.origin.entity.betting.SelectableItem;

import core.AppConfig;
import common.BaseListAdapter;
import listener.ItemClickListener;
import util.DeviceUtils2;

import lombok.Setter;

public class BetAmountAdapter extends BaseListAdapter<SelectableItem, FormRowViewHolder> implements View.OnClickListener {

    private ItemClickListener clickListener;
    /**
     * Read together with dark mode: an unselected row gets the dark background only when
     * LotteryHelper.isKsanLottery accepts this code.
     */
    @Setter
    private String playCode;
    /**
     * When true, rows show the input field and are not focusable or clickable; setting it back to
     * false and rebinding is what commits typed amounts.
     */
    @Setter
    private boolean editMode = false;
    private final int layoutMode;
    /**
     * Zero, the default, means no cap, because every cap check below requires maxAmount > 0.
     */
    private double maxAmount;

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Must be set before any display-mode bind that finds text in the field, since the commit path
     * calls it without a null check.
     */
    @Setter
    private AmountCommitListener amountListener;

    public void setMaxAmount(double maxAmount) {
        this.maxAmount = maxAmount;
    }

    {
        setHasStableIds(true);
    }

    public BetAmountAdapter(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @NonNull
    @Override
    public FormRowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new FormRowViewHolder(FormRowBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FormRowViewHolder holder, int position) {
        Context context = ViewHolderUtils.prepareHolder(holder);

        SelectableItem item = getItem(position);

        // The position is stored as the tag and read back by onClick; the adapter itself is the
        // one click listener shared by all rows.
        holder.container.setTag(position);
        holder.container.setOnClickListener(this);

        holder.titleText.setText(AppConfig.CURRENCY.getCurrencyLabel(context));
        holder.inputField.setHintTextColor(ContextCompat.getColor(context, R.color.text_hint));

        // In decimal mode amounts show as doubles (10.0) and the keyboard accepts a decimal point.
        // Otherwise they are truncated to int, so 10.5 shows as 10, and the input type is not
        // changed here.
        if (DeviceUtils2.isDecimalMode(context)) {
            holder.valueText.setText(String.valueOf(item.getAmount()));
            holder.inputField.setHint(String.valueOf(item.getAmount()));
            holder.inputField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else {
            holder.valueText.setText(String.valueOf((int) item.getAmount()));
            holder.inputField.setHint(String.valueOf((int) item.getAmount()));
        }

        // Each bind replaces the whole filter array, so exactly one filter is active on the field.
        holder.inputField.setFilters(
                new InputFilter[]{(source, start, end, dest, dstart, dend) -> filterInput(context, source, start, end, dest, dstart, dend)});

        // A resource id of 0 or less leaves the icon unchanged.
        if (item.getResId() > 0) {
            holder.icon.setImageResource(item.getResId());
        }

        if (editMode) {
            holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.text_hint));

            holder.container.setFocusable(false);
            holder.container.setClickable(false);

            ViewUtils.setVisible(holder.inputField, true);
            ViewUtils.setVisible(holder.valueText, false);
        } else {
            holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.text_normal));

            holder.container.setFocusable(true);
            holder.container.setClickable(true);

            ViewUtils.setVisible(holder.inputField, false);
            ViewUtils.setVisible(holder.valueText, true);

            // Commit the typed amount, capped at the maximum when one is set
            if (!TextUtils.isEmpty(holder.inputField.getText().toString())) {
                // Worked example with maxAmount 100: typed 250 stores 100 (the cap cast to int),
                // typed 40.5 stores 40.5, and typed 0 stores 1. Text that fails to parse is caught
                // and leaves the amount unchanged, but the field is still cleared and the listener
                // still notified below.
                try {
                    if (Double.parseDouble(holder.inputField.getText().toString()) > 0) {
                        if (maxAmount > 0) {
                            if (Double.parseDouble(holder.inputField.getText().toString()) > maxAmount) {
                                item.setAmount((int) maxAmount);
                            } else {
                                item.setAmount(Double.parseDouble(holder.inputField.getText().toString()));
                            }
                        } else {
                            item.setAmount(Double.parseDouble(holder.inputField.getText().toString()));
                        }
                    } else {
                        item.setAmount(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Clearing the field after the commit means the next display-mode bind finds it
                // empty and does not commit the same text again.
                holder.valueText.setText(String.valueOf(item.getAmount()));
                holder.inputField.setText("");

                amountListener.onAmountCommitted(position);
            }
        }

        // Selection styling runs after the edit-mode styling and overrides the title colour on
        // selected rows; on unselected rows the title colour is set again from editMode.
        if (item.isSelected()) {
            holder.container.setBackgroundResource(R.drawable.bg_amount_selected);

            holder.valueText.setTextColor(ContextCompat.getColor(context, R.color.text_selected));

            holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.text_selected));
        } else {
            if (DeviceUtils2.isDarkMode(context) && LotteryHelper.isKsanLottery(playCode)) {
                holder.container.setBackgroundResource(R.drawable.bg_amount_dark);

                holder.valueText.setTextColor(ContextCompat.getColor(context, R.color.text_dark));
            } else {
                holder.container.setBackgroundResource(R.drawable.bg_amount_normal);

                holder.valueText.setTextColor(ContextCompat.getColor(context, R.color.text_normal));
            }

            if (editMode) {
                holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.text_hint));
            } else {
                holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.text_normal));
            }
        }

        // Each bind adds a watcher to the field. It acts only while the field has focus, so
        // programmatic setText calls such as the clearing above are not clamped. With maxAmount
        // 100, typing 150 replaces the text with 100 and moves the cursor to the end. The
        // replacement equals the cap, so the nested afterTextChanged it triggers does not clamp
        // again. Unparsable text is caught and left as typed.
        final TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (holder.inputField.hasFocus()) {
                    try {
                        if (!TextUtils.isEmpty(s) && maxAmount > 0 && Double.parseDouble(s.toString()) > maxAmount) {
                            String number = String.valueOf((int) maxAmount);
                            holder.inputField.setText(number);
                            holder.inputField.setSelection(number.length());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        holder.inputField.addTextChangedListener(watcher);
    }

    @Override
    public void onViewRecycled(@NonNull FormRowViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // The tag is the Integer position set during bind; a tap with no listener set does
            // nothing.
            clickListener.onItemClick((Integer) v.getTag());
        }
    }

    // Turns a leading 0 into 1; in decimal mode allows at most two decimal places
    private static CharSequence filterInput(Context context, CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Returning null keeps the typed source, and returning a string replaces it. Typing 0 into
        // an empty field yields 1, so amounts cannot start with zero; in whole-number mode this is
        // the only rule applied.
        if (source.equals("0") && dest.toString().length() == 0) {
            return "1";
        }

        if (!DeviceUtils2.isDecimalMode(context)) {
            return null;
        }

        // A point typed into an empty field becomes 0., so the value never starts with a bare
        // point.
        if (source.equals(".") && dest.toString().length() == 0) {
            return "0.";
        }

        // mlength counts the point plus the digits after it. For 12.3 it is 2, so another digit is
        // accepted and gives 12.34. At 12.34 it is 3, so any insert after the point returns an
        // empty string and is dropped. Edits before the point are still allowed.
        if (dest.toString().contains(".")) {
            int index = dest.toString().indexOf(".");
            int mlength = dest.toString().substring(index).length();
            if (mlength > 2 && dstart > index) {
                return "";
            }
        }
        return null;
    }

    /**
     * Receives the row position after a typed amount has been stored on that row's item.
     */
    public interface AmountCommitListener {
        void onAmountCommitted(int i);
    }
}
