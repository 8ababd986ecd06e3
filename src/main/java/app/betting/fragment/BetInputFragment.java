/*
 * A bet-entry panel with amount, count and multiple fields, a scrolling row of chosen numbers, and
 * confirm and help buttons. newInstance packs its inputs into arguments, and initView reads them
 * back, sets up filters, focus handlers and the amount watcher, then fills the fields through
 * setData. The text watchers clamp what is typed and pass the values to the host through Listener.
 * The count and multiple watchers are attached only while the multiple container is selected,
 * which toggleMultiple switches. The host pushes state in through setAmount, setData, showNumbers
 * and updatePayout, and reads it back through getAmount, getCount and getMultiple, all of which
 * need the view binding to exist.
 */
package app.betting.fragment;

import app.captcha.SpanBuilder;
import app.captcha.ViewUtils;
import app.captcha.LotteryHelper;

import com.alpha.book.R;

import app.adapter.NumberAdapter;

import base.BaseBindingFragment;

import com.alpha.book.databinding.FragmentBetInputBinding;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;

import core.AppConfig;

import span.SpanItem;

import com.alpha.origin.entity.betting.BallEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import util.AppLogger;
import util.DeviceUtils2;
import util.MoneyUtils;

/**
 * Implements OnClickListener so that the confirm and help buttons both go through the single
 * onClick below.
 */
public class BetInputFragment extends BaseBindingFragment<FragmentBetInputBinding> implements View.OnClickListener {
    /**
     * Callbacks to the host; the numeric callbacks get 0 when the field behind them is empty.
     */
    public interface Listener {
        void onConfirm3();
        void onMultipleChanged(int value);
        void onCountChanged(int count, int multiplier);
        void onAmountChanged(double amount);
    }

    /**
     * Set from arguments or setCode; updateTheme and buildHeaderText use it to choose between the
     * accent and the plain palette.
     */
    private String code;
    /**
     * Floor for the amount field; initView fills it from the "count" argument key, and setAmount
     * and setData replace it.
     */
    private double minAmount;
    /**
     * Upper cap checked in amountWatcher; a value of 0 or less turns the cap off.
     */
    private double singleBetLimit;
    /**
     * Read only in initView, where true starts the panel with multiple mode switched on.
     */
    private boolean status;
    private Listener listener;
    private NumberAdapter adapter;
    /**
     * Checked in showNumbers with is6hcLottery to decide whether tokens are split into separate
     * items.
     */
    private String selection;
    /**
     * Set in initView from isNonChineseLocale; when false, zodiacResIds is never filled and
     * showNumbers shows the list as one text item.
     */
    private boolean zodiacEnabled = false;
    /**
     * Parallel to zodiacResIds by index, so showNumbers finds a token's position here and takes
     * the icon id at that same position.
     */
    private final List<String> zodiacNames = Arrays.asList(LotteryHelper.zodiacNames);
    /**
     * Filled in initView from R.array.zodiacIcons; slots that are never filled stay 0.
     */
    private final int[] zodiacResIds = new int[12];

    /**
     * Converts the payout with the stored exchange rate and follows it with the currency code, in
     * two coloured spans; for example a payout of 10 at rate 7 shows formatMoney(70) and then the
     * code.
     */
    private SpannableStringBuilder buildPayoutText(double payout) {
        String[] contents = new String[]{
                MoneyUtils.formatMoney(payout * AppConfig.exchangeRate.getValue(requireActivity())),
                AppConfig.currencyCode.getValue(requireActivity())
        };
        int[] colors = new int[]{R.color.textPrimary, R.color.textSecondary};
        ArrayList<SpanItem> list = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            SpanItem item = new SpanItem();
            item.setStr(contents[i]);
            item.setTextColorId(colors[i]);
            list.add(item);
        }
        return SpanBuilder.build(list, requireContext());
    }

    /**
     * The adapter is created only here, so showNumbers and clearNumberList check it for null in
     * case they run before initView.
     */
    private void setupRecycler() {
        binding.recyclerView.setLeftView(binding.leftView);
        binding.recyclerView.setRightView(binding.rightView);
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new NumberAdapter();
        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * Gaining focus empties the field so typing replaces the old value, and losing focus with the
     * field still empty puts back "1", the same default that getCount returns. While
     * quantityWatcher is attached, each setText here also reports to the listener.
     */
    private void onCountFocusChanged(View view, boolean hasFocus) {
        if (!hasFocus) {
            if (TextUtils.isEmpty(binding.countInput.getText())) {
                binding.countInput.setText("1");
            }
        } else {
            binding.countInput.setText("");
        }
    }

    // A leading "0" becomes "1"; nothing is accepted that would leave more than six characters.
    private static CharSequence countInputFilter(
            CharSequence source,
            int start,
            int end,
            Spanned dest,
            int dstart,
            int dend
    ) {
        // Returning null keeps the inserted text unchanged, and returning "" rejects it. An edit,
        // typed or pasted, that would leave more than six characters is refused.
        CharSequence result = null;
        // With the field empty, an inserted "0" is swapped for "1", so the count never starts with
        // zero. For the length check, adding "67" to "12345" at the end gives 5 - 0 + 2 = 7, which
        // is more than 6, so the edit is refused.
        if (source.equals("0") && dest.toString().isEmpty()) {
            result = "1";
        } else if (dest.length() - (dend - dstart) + (end - start) > 6) {
            result = "";
        }
        return result;
    }

    /**
     * Unlike the count field, gaining focus leaves the text in place, and only an empty field on
     * focus loss is reset to "1".
     */
    private void onMultipleFocusChanged(View view, boolean hasFocus) {
        if (!hasFocus && TextUtils.isEmpty(binding.multipleInput.getText())) {
            binding.multipleInput.setText("1");
        }
    }

    // A leading "0" becomes "1"; nothing is accepted that would leave more than six characters.
    private static CharSequence multipleInputFilter(
            CharSequence source,
            int start,
            int end,
            Spanned dest,
            int dstart,
            int dend
    ) {
        // Same rules as countInputFilter; the upper limit of 10 is applied separately in
        // multipleWatcher after the text changes.
        CharSequence result = null;
        if (source.equals("0") && dest.toString().isEmpty()) {
            result = "1";
        } else if (dest.length() - (dend - dstart) + (end - start) > 6) {
            result = "";
        }
        return result;
    }

    /**
     * Losing focus with an empty field puts back the minimum, or in non-numeric mode the locale
     * flag string. A typed value below minAmount is raised to it, and text that fails to parse is
     * only printed. Gaining focus clears the field. Every setText here fires amountWatcher.
     */
    private void onAmountFocusChanged(View view, boolean hasFocus) {
        if (!hasFocus) {
            if (TextUtils.isEmpty(binding.amountInput.getText())) {
                if (DeviceUtils2.isNumericMode(requireContext())) {
                    binding.amountInput.setText(MoneyUtils.formatMoney(minAmount));
                } else {
                    binding.amountInput.setText(LotteryHelper.getLocaleFlag(requireContext()));
                }
            } else {
                try {
                    if (Double.parseDouble(binding.amountInput.getText().toString()) < minAmount) {
                        binding.amountInput.setText(MoneyUtils.formatMoney(minAmount));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            binding.amountInput.setText("");
        }
    }

    // Rejects input that would go past the allowed digits after the decimal point.
    private static CharSequence amountInputFilter(
            CharSequence source,
            int start,
            int end,
            Spanned dest,
            int dstart,
            int dend
    ) {
        CharSequence result = null;
        // The text from the dot onward includes the dot itself, so a pasted ".5" (2 characters)
        // passes while a pasted "1.25" (".25", 3 characters) is refused whole.
        if (source.toString().contains(".") && source.toString()
                .substring(source.toString().indexOf(".")).length() > 2) {
            result = "";
        } else if (dest.toString().contains(".")) {
            // When typing "5" at the end of "3.5", mlen is 2, so the edit is kept and gives
            // "3.55". The next digit after the dot sees mlen 3 and is refused. Edits at or before
            // the dot pass, because dstart is not greater than index.
            int index = dest.toString().indexOf(".");
            int mlen = dest.toString().substring(index).length();
            if (mlen > 2 && dstart > index) {
                result = "";
            }
        }
        return result;
    }

    /**
     * The minimum amount is stored under the key "count", and initView reads it back under that
     * same key. An empty numbers string is left out, so initView then skips showNumbers.
     */
    public static BetInputFragment newInstance(
            String code,
            double minAmount,
            double singleBetLimit,
            String numbers,
            boolean status
    ) {
        BetInputFragment fragment = new BetInputFragment();
        Bundle args = new Bundle();
        args.putString("code", code);
        args.putDouble("count", minAmount);
        args.putDouble("singleBetLimit", singleBetLimit);
        args.putBoolean("status", status);
        if (!TextUtils.isEmpty(numbers)) {
            args.putString("number", numbers);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Keeps the amount within singleBetLimit, refreshes the converted-amount hint and reports the
     * amount to the listener.
     */
    private final TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                if (singleBetLimit > 0) {
                    // With a limit of 500, typing 800 replaces the text with formatMoney(500) and
                    // puts the cursor at the end. The return skips the hint and listener in this
                    // pass; setText starts a nested call that handles the new text.
                    double dAmount = singleBetLimit;
                    if (!TextUtils.isEmpty(s) && Double.parseDouble(s.toString()) > dAmount) {
                        String amountstr = MoneyUtils.formatMoney(dAmount);
                        binding.amountInput.setText(amountstr);
                        binding.amountInput.setSelection(amountstr.length());
                        return;
                    }
                }
                // The converted-amount hint is shown only in numeric mode while the loginState
                // value is non-empty. An empty field shows the conversion of "0".
                if (DeviceUtils2.isNumericMode(requireActivity())) {
                    if (!TextUtils.isEmpty(AppConfig.loginState.getValue(requireContext()))) {
                        if (!TextUtils.isEmpty(s)) {
                            binding.amountHint.setText(buildAmountText(s.toString()));
                        } else {
                            binding.amountHint.setText(buildAmountText("0"));
                        }
                    }
                }
                if (listener != null) {
                    // Text that does not parse as a double, such as the locale flag string in
                    // non-numeric mode, throws here and is caught below. In that case the listener
                    // hears nothing.
                    listener.onAmountChanged(TextUtils.isEmpty(s) ? 0 : Double.parseDouble(s.toString()));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Attached only while multiple mode is on. It reports the new count together with the multiple
     * field's current value, and an empty field counts as 0.
     */
    private final TextWatcher quantityWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (listener != null) {
                listener.onCountChanged(TextUtils.isEmpty(s) ? 0 : Integer.parseInt(s.toString()),
                        TextUtils.isEmpty(binding.multipleInput.getText()) ? 0 : Integer.parseInt(binding.multipleInput.getText().toString()));
            }
        }
    };

    /**
     * Attached only while multiple mode is on; the value is capped at 10, so for example 15
     * becomes "10".
     */
    private final TextWatcher multipleWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(s)) {
                int mutiple = Integer.parseInt(s.toString());
                if (mutiple > 10) {
                    // The replacement text starts a nested call of this watcher, and that call is
                    // the one that reports 10 through notifyMultipleChanged, since this call
                    // returns first.
                    binding.multipleInput.setText("10");
                    binding.multipleInput.setSelection(binding.multipleInput.getText().length());
                    return;
                }
            }
            notifyMultipleChanged(s);
        }
    };

    /**
     * An empty field is reported as 0.
     */
    private void notifyMultipleChanged(Editable s) {
        if (listener != null) {
            listener.onMultipleChanged(TextUtils.isEmpty(s) ? 0 : Integer.parseInt(s.toString()));
        }
    }

    /**
     * Runs on each applySelection, so the focus handler is set again every time setData is called.
     * The decimal filter is set only outside numeric mode.
     */
    private void setupAmountInput() {
        binding.amountInput.setFocusable(true);
        binding.amountInput.setFocusableInTouchMode(true);
        binding.amountInput
                .setOnFocusChangeListener((view, focused) -> BetInputFragment.this.onAmountFocusChanged(view, focused));
        if (!DeviceUtils2.isNumericMode(requireContext())) {
            binding.amountInput.setFilters(
                    new InputFilter[]{(source, startx, endx, destx, dstart, dend) ->
                            BetInputFragment.amountInputFilter(source, startx, endx, destx, dstart, dend)});
        }
    }

    private void applySelection(String selection) {
        this.selection = selection;
        setupAmountInput();
    }

    /**
     * Builds "amount symbol = converted code" as four spans. For example, "20" at rate 0.5 gives
     * "20", the symbol and " = ", then formatMoney(10), then the code. Text that does not parse is
     * treated as 0 for the conversion, but the raw text is still shown first.
     */
    private SpannableStringBuilder buildAmountText(String amount) {
        if (TextUtils.isEmpty(amount)) {
            amount = "0";
        }
        float rate = AppConfig.exchangeRate.getValue(requireActivity());
        float value = 0f;
        try {
            value = Float.parseFloat(amount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        float temp = value * rate;
        String[] contents = new String[]{
                amount,
                AppConfig.currencySymbol.getValue(requireActivity()) + " = ",
                MoneyUtils.formatMoney(temp),
                AppConfig.currencyCode.getValue(requireActivity())
        };
        int[] colors = new int[]{R.color.textPrimary, R.color.textSecondary, R.color.textPrimary, R.color.textSecondary};
        ArrayList<SpanItem> list = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            SpanItem item = new SpanItem();
            item.setStr(contents[i]);
            item.setTextColorId(colors[i]);
            list.add(item);
        }
        return SpanBuilder.build(list, requireContext());
    }

    /**
     * Shows the sum label, the value (or "0" when empty) and a unit. The unit is the currency
     * symbol in numeric mode with a non-empty loginState, and the currency name otherwise. The
     * dark palette with a Ksan code uses accent colours for the label and unit.
     */
    private SpannableStringBuilder buildHeaderText(String value) {
        String p = TextUtils.isEmpty(value) ? "0" : value;
        String c = DeviceUtils2.isNumericMode(requireContext())
                && !TextUtils.isEmpty(AppConfig.loginState.getValue(requireContext())) ?
                AppConfig.currencySymbol.getValue(requireActivity()) : AppConfig.currencyName.getValue(requireActivity());
        String[] contents = new String[]{getString(R.string.sumLabel), p, c};
        int[] colors;
        if (DeviceUtils2.isDarkTheme(requireContext()) && LotteryHelper.isKsanLottery(code)) {
            colors = new int[]{R.color.textAccent, R.color.textPrimary, R.color.textAccent};
        } else {
            colors = new int[]{R.color.textSecondary, R.color.textPrimary, R.color.textSecondary};
        }
        ArrayList<SpanItem> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            SpanItem item = new SpanItem();
            item.setStr(contents[i]);
            item.setTextColorId(colors[i]);
            list.add(item);
        }
        return SpanBuilder.build(list, requireContext());
    }

    /**
     * Returns 0 for an empty field or text that does not parse, such as the locale flag string.
     */
    public double getAmount() {
        if (!TextUtils.isEmpty(binding.amountInput.getText())) {
            try {
                return Double.parseDouble(binding.amountInput.getText().toString());
            } catch (Exception e) {
                AppLogger.log(e.getMessage());
                return 0;
            }
        }
        return 0;
    }

    /**
     * Returns 1 for an empty or unparseable field, the same value onCountFocusChanged puts back.
     */
    public int getCount() {
        if (!TextUtils.isEmpty(binding.countInput.getText())) {
            try {
                return Integer.parseInt(binding.countInput.getText().toString());
            } catch (Exception e) {
                AppLogger.log(e.getMessage());
                return 1;
            }
        }
        return 1;
    }

    /**
     * Returns 0 for an empty or unparseable field, the same floor that decrementMultiple keeps.
     */
    public int getMultiple() {
        if (TextUtils.isEmpty(binding.multipleInput.getText())) {
            return 0;
        } else {
            try {
                return Integer.parseInt(binding.multipleInput.getText().toString());
            } catch (Exception e) {
                AppLogger.log(e.getMessage());
                return 0;
            }
        }
    }

    @Override
    public FragmentBetInputBinding inflateBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentBetInputBinding.inflate(inflater, container, false);
    }

    /**
     * Focus is cleared first, so the focus-loss handlers refill empty fields before the watchers
     * are attached or detached. Turning the mode off detaches both watchers, so later edits are
     * not reported. Turning it on attaches them and then sets "10", so the multiple watcher
     * reports 10 right away.
     */
    @SuppressLint("SetTextI18n")
    public void toggleMultiple() {
        clearAllFocus();
        if (ViewUtils.isSelected(binding.multipleContainer)) {
            binding.countInput.removeTextChangedListener(quantityWatcher);
            binding.multipleInput.removeTextChangedListener(multipleWatcher);
            ViewUtils.setSelected(binding.multipleContainer, false);
        } else {
            binding.countInput.addTextChangedListener(quantityWatcher);
            binding.multipleInput.addTextChangedListener(multipleWatcher);
            binding.multipleInput.setText("10");
            ViewUtils.setSelected(binding.multipleContainer, true);
        }
    }

    /**
     * Does nothing unless multiple mode is on, and never goes below 0; for example, "3" becomes
     * "2" and "0" stays "0".
     */
    public void decrementMultiple() {
        if (isMultipleEnabled()) {
            if (TextUtils.isEmpty(binding.multipleInput.getText())) {
                binding.multipleInput.setText("0");
            } else if (getMultiple() > 0) {
                binding.multipleInput.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%d", getMultiple() - 1));
            } else {
                binding.multipleInput.setText("0");
            }
        }
    }

    /**
     * In the split mode, each comma-separated token that matches a name in zodiacNames becomes an
     * icon item. Every other token becomes a text item followed by a "," item. For example, "7,8"
     * gives 7, ",", 8, ",", and the last comma is then dropped. Otherwise the whole string becomes
     * one text item. An empty string gives an empty list, which clears the adapter.
     */
    public void showNumbers(String numberList) {
        List<BallEntity> balls = new ArrayList<>();
        if (zodiacEnabled && LotteryHelper.is6hcLottery(selection)) {
            if (!TextUtils.isEmpty(numberList)) {
                String[] tokens = numberList.split(",");
                for (String token : tokens) {
                    int idx = zodiacNames.indexOf(token);
                    BallEntity ball = new BallEntity();
                    if (idx > -1 && idx < zodiacResIds.length) {
                        ball.setZodiacResId(zodiacResIds[idx]);
                    } else {
                        // Plain tokens are followed by a comma separator item
                        ball.setText(token);
                        balls.add(ball);
                        ball = new BallEntity();
                        ball.setText(",");
                    }
                    balls.add(ball);
                }
                // Removes the trailing separator only when the last item is a text comma rather
                // than an icon, so a list that ends with an icon stays as it is.
                if (!(balls.get(balls.size() - 1).getZodiacResId() > 0) && balls.get(balls.size() - 1).getText().equals(",")) {
                    balls.remove(balls.size() - 1);
                }
            }
        } else {
            BallEntity ball = new BallEntity();
            if (!TextUtils.isEmpty(numberList)) {
                ball.setText(numberList);
                balls.add(ball);
            }
        }
        if (adapter != null) {
            adapter.setItems(balls);
        }
    }

    /**
     * Clears the numbers and resets status, which only matters if initView runs again.
     */
    public void resetState() {
        clearNumberList();
        setMultipleEnabled(false);
        status = false;
    }

    /**
     * Has the same effect as clearNumberList.
     */
    public void clearNumbersAndFocus() {
        clearNumberList();
    }

    /**
     * Colours do not change until updateTheme or buildHeaderText runs again.
     */
    public void setCode(String value) {
        code = value;
    }

    public void setMultipleEnabled(boolean enabled) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setAmount(double value, double limit) {
        // The limit is stored before setText, so the amount watcher fired by that setText clamps
        // against the new limit.
        singleBetLimit = limit;
        if (DeviceUtils2.isNumericMode(requireContext())) {
            // Math.max uses the previous minAmount, because the new value is stored only after
            // this line. For example, with an old minimum of 2 and a value of 1, the field shows
            // formatMoney(2), and minAmount then becomes 1.
            binding.amountInput.setText(MoneyUtils.formatMoney(Math.max(value, minAmount)));
        } else {
            binding.amountInput.setText(LotteryHelper.getLocaleFlag(requireContext()));
        }
        minAmount = value;
    }

    /**
     * The cursor goes to the end. While the watcher is attached, values above 10 are capped by
     * multipleWatcher.
     */
    public void setMultiple(int value) {
        if (isMultipleEnabled()) {
            binding.multipleInput.setText(String.valueOf(value));
            binding.multipleInput.setSelection(binding.multipleInput.getText().length());
        }
    }

    public void setData(String selection, double value) {
        // minAmount is stored first, so Math.max below compares the value with itself and the
        // field shows that value.
        minAmount = value;
        if (DeviceUtils2.isNumericMode(requireContext())) {
            binding.amountInput.setText(MoneyUtils.formatMoney(Math.max(value, minAmount)));
        } else {
            binding.amountInput.setText(LotteryHelper.getLocaleFlag(requireContext()));
        }
        applySelection(selection);
    }

    /**
     * The raw payout is shown in the header spans. The currency-converted figure is added only in
     * numeric mode with a non-empty loginState.
     */
    public void updatePayout(double payout) {
        binding.payoutText.setText(buildHeaderText(MoneyUtils.formatNumberString(Double.toString(payout))));
        if (DeviceUtils2.isNumericMode(requireActivity()) && !TextUtils.isEmpty(AppConfig.loginState.getValue(requireContext()))) {
            binding.headerText.setText(buildPayoutText(payout));
        }
    }

    public boolean isMultipleChecked() {
        return binding.multipleCheckBox.isChecked();
    }

    /**
     * The order here matters. The icon ids are loaded before showNumbers may use them, and
     * setupRecycler creates the adapter before the numbers are shown. amountWatcher is attached
     * before setData, so the amount set by setData reaches the listener if one is already set.
     * Multiple mode is switched on last, after all the fields are ready.
     */
    @Override
    public void initView() {
        binding.confirmButton.setOnClickListener(this);
        binding.helpButton.setOnClickListener(this);
        zodiacEnabled = LotteryHelper.isNonChineseLocale(requireActivity());
        if (zodiacEnabled) {
            TypedArray icons = getResources().obtainTypedArray(R.array.zodiacIcons);
            for (int i = 0; i < icons.length(); i++) {
                zodiacResIds[i] = icons.getResourceId(i, 0);
            }
            // A TypedArray must be recycled after use; the resource ids have already been copied
            // into zodiacResIds.
            icons.recycle();
        }
        String numbers = null;
        double count = 0;
        Bundle args = getArguments();
        if (args != null) {
            code = getArguments().getString("code");
            numbers = getArguments().getString("number");
            // The default of 2 applies only when the bundle has no "count" key; newInstance always
            // writes one.
            count = getArguments().getDouble("count", 2);
            double limit = getArguments().getDouble("singleBetLimit", 0);
            status = getArguments().getBoolean("status");
            // A limit of 0 or less leaves singleBetLimit at its current value.
            if (limit > 0) {
                singleBetLimit = limit;
            }
        }
        if (DeviceUtils2.isNumericMode(requireContext())) {
            binding.amountInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            if (!TextUtils.isEmpty(AppConfig.loginState.getValue(requireContext()))) {
                binding.currencyText.setText(AppConfig.currencySymbol.getValue(requireActivity()));
            }
        } else {
            binding.currencyText.setText(AppConfig.currencyName.getValue(requireActivity()));
        }
        binding.betLabelText.setText(R.string.betLabel);
        binding.confirmButton.setText(R.string.confirmLabel);
        ViewUtils.setSelected(binding.confirmButton, AppConfig.configStore.getValue(requireContext()));
        ViewUtils.setSelected(binding.helpButton, AppConfig.configStore.getValue(requireContext()));
        setupRecycler();
        binding.amountInput.addTextChangedListener(amountWatcher);
        binding.countInput.setFocusable(true);
        binding.countInput.setFocusableInTouchMode(true);
        binding.countInput
                .setOnFocusChangeListener((view, focused) -> BetInputFragment.this.onCountFocusChanged(view, focused));
        binding.countInput.setFilters(new InputFilter[]{(source, startx, endx, destx, dstart, dend) ->
                BetInputFragment.countInputFilter(source, startx, endx, destx, dstart, dend)});
        binding.multipleInput.setFocusable(true);
        binding.multipleInput.setFocusableInTouchMode(true);
        binding.multipleInput.setOnFocusChangeListener((view, hasFocus) -> onMultipleFocusChanged(view, hasFocus));
        binding.multipleInput.setFilters(new InputFilter[]{(source, startx, endx, destx, dstart, dend) ->
                BetInputFragment.multipleInputFilter(source, startx, endx, destx, dstart, dend)});
        if (!TextUtils.isEmpty(numbers)) {
            showNumbers(numbers);
        }
        // The code is passed as the selection, so showNumbers and setupAmountInput work from the
        // same value that updateTheme uses.
        setData(code, count);
        ViewUtils.setSelected(binding.infoIcon,
                DeviceUtils2.isNumericMode(requireContext()) && !TextUtils.isEmpty(AppConfig.loginState.getValue(requireContext())));
        updateTheme();
        if (status) {
            toggleMultiple();
        }
    }

    public boolean isMultipleEnabled() {
        return ViewUtils.isSelected(binding.multipleContainer);
    }

    /**
     * Both buttons end in onConfirm3; the help button also logs a click first.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == binding.confirmButton.getId()) {
            if (listener != null) {
                listener.onConfirm3();
            }
        } else if (v.getId() == binding.helpButton.getId()) {
            AppConfig.clickLogger.log("1", requireContext());
            if (listener != null) {
                listener.onConfirm3();
            }
        }
    }

    /**
     * Chooses between two palettes, an accent one for the dark theme with a Ksan code and a plain
     * one for everything else. It then resets the bottom bar. Call it again after setCode to
     * restyle the panel.
     */
    public void updateTheme() {
        if (DeviceUtils2.isDarkTheme(requireContext()) && LotteryHelper.isKsanLottery(code)) {
            binding.bgContainer.setBackground(ContextCompat.getDrawable(requireContext(), R.color.bgCard));
            binding.rowBackground.setBackground(ContextCompat.getDrawable(requireContext(), R.color.bgCard));
            binding.cardBackground.setBackground(ContextCompat.getDrawable(requireContext(), R.color.bgCard));
            binding.multipleContainer.setBackground(ContextCompat.getDrawable(requireContext(), R.color.bgCard));
            binding.multipleBackground.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.input_bg_dark));
            binding.titleText.setTextColor(ContextCompat.getColor(requireContext(), R.color.textAccent));
            binding.subtitleText.setTextColor(ContextCompat.getColor(requireContext(), R.color.textAccent));
            binding.currencyText.setTextColor(ContextCompat.getColor(requireContext(), R.color.textAccent));
            binding.betLabelText.setTextColor(ContextCompat.getColor(requireContext(), R.color.textAccent));
            binding.countLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.textAccent));
            binding.multipleLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.textAccent));
            binding.amountLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.textAccent));
            binding.unitLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.textAccent));
            binding.rateLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.textAccent));
            binding.multipleCheckBox.setTextColor(ContextCompat.getColor(requireContext(), R.color.textAccent));
            binding.confirmButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.textWhite));
            ImageViewCompat.setImageTintList(binding.helpButton, ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.textAccent)));
        } else {
            binding.bgContainer.setBackground(ContextCompat.getDrawable(requireContext(), R.color.textAccent));
            binding.rowBackground.setBackground(ContextCompat.getDrawable(requireContext(), R.color.textAccent));
            binding.cardBackground.setBackground(ContextCompat.getDrawable(requireContext(), R.color.textAccent));
            binding.multipleContainer.setBackground(ContextCompat.getDrawable(requireContext(), R.color.textAccent));
            binding.multipleBackground.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.input_bg_light));
            binding.titleText.setTextColor(ContextCompat.getColor(requireContext(), R.color.textSecondary));
            binding.subtitleText.setTextColor(ContextCompat.getColor(requireContext(), R.color.textSecondary));
            binding.betLabelText.setTextColor(ContextCompat.getColor(requireContext(), R.color.textSecondary));
            binding.countLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.textSecondary));
            binding.multipleLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.textSecondary));
            binding.amountLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.textSecondary));
            binding.unitLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.textSecondary));
            binding.rateLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.textSecondary));
            binding.multipleCheckBox.setTextColor(ContextCompat.getColor(requireContext(), R.color.textSecondary));
            binding.confirmButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.textWhite));
            ImageViewCompat.setImageTintList(binding.helpButton, null);
        }
        ViewUtils.setSelected(binding.bottomBgLeft, true);
        ViewUtils.setSelected(binding.bottomBgRight, true);
        // Sets a 6dp top margin on the bottom container each time; the cast assumes the container
        // sits inside a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) binding.bottomContainer.getLayoutParams();
        params.setMargins(0, ViewUtils.dpToPx(6f, requireContext()), 0, 0);
        binding.bottomContainer.setLayoutParams(params);
        // Clears the background first; the branch below then sets it for the current palette.
        binding.bottomContainer.setBackground(null);
        if (!DeviceUtils2.isDarkTheme(requireContext()) || !LotteryHelper.isKsanLottery(code)) {
            binding.bottomContainer.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.bottom_bg_light));
            binding.bottomBgRight.setBackground(ContextCompat.getDrawable(requireContext(), R.color.bgSubtle));
            binding.bottomBgLeft.setBackground(ContextCompat.getDrawable(requireContext(), R.color.bgSubtle));
        } else {
            binding.bottomContainer.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.bottom_bg_dark));
            binding.bottomBgRight.setBackground(ContextCompat.getDrawable(requireContext(), R.color.bgSubtle));
            binding.bottomBgLeft.setBackground(ContextCompat.getDrawable(requireContext(), R.color.bgSubtle));
        }
    }

    /**
     * Sets an empty list instead of null, so the adapter always has a list to show.
     */
    public void clearNumberList() {
        if (adapter != null) {
            ArrayList<BallEntity> list = new ArrayList<>();
            adapter.setItems(list);
        }
    }

    /**
     * Taking focus away triggers each field's focus-loss handler, which refills empty fields with
     * "1" or the minimum amount.
     */
    public void clearAllFocus() {
        binding.countInput.clearFocus();
        binding.multipleInput.clearFocus();
        binding.amountInput.clearFocus();
    }
}
