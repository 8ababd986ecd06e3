/*
 * Lets the user pick a bet amount either by tapping preset amount chips or by typing into a field,
 * then passes the result to an AmountListener. initView reads the bundle written by newInstance
 * and sets up the field's filter or input type. It also adds a TextWatcher that caps typed values
 * at the single-bet limit and mirrors a typed chip label onto the chips, and it builds the chip
 * row. The chip tap handler and the watcher share inputEmpty to decide when a text change is
 * synced to the chips. On confirm, selected chips take precedence over typed text.
 */
package app.betting.fragment;

import adapter.AmountAdapter;

import base.BaseBindingFragment;

import com.alpha.book.databinding.FragmentBetAmountBinding;

import app.captcha.AppUtils;

import core.AppConfig;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alpha.origin.entity.betting.SelectableItem;

import listener.ItemClickListener;

import com.alpha.book.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import util.DeviceUtils2;
import util.MoneyUtils;
import util.ToastUtils;

public class BetAmountFragment extends BaseBindingFragment<FragmentBetAmountBinding> implements ItemClickListener, View.OnClickListener {
    private AmountAdapter gridAdapter;
    private String code;
    private double singleBetLimit;
    private double minBet;
    // False while the input is being cleared by a chip tap, so that change is not synced back to the chips
    private boolean inputEmpty;
    private double value;
    private AmountListener listener;
    /**
     * Chip labels by position: chip i adds amounts[i] to the sum, and typed text equal to
     * amounts[i] selects chip i.
     */
    private final String[] amounts = {"1", "10", "100", "1000", "5000", "10000", "50000"};

    /**
     * Used as an InputFilter, where returning null keeps the typed text as is. The only change it
     * makes is that a "0" typed into an empty field becomes "1", so an amount cannot start with
     * zero.
     */
    private static CharSequence filterLeadingZero(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = null;
        if (source.equals("0") && dest.toString().length() == 0) {
            result = "1";
        }
        return result;
    }

    /**
     * setText("") runs the watcher synchronously before inputEmpty is assigned, so that pass sees
     * the previous flag. If the flag was true, the watcher clears every chip before the tapped one
     * is flipped. Leaving the flag false makes the next text change only reset it instead of
     * syncing chips.
     */
    private void toggleGridItem(int position) {
        if (!TextUtils.isEmpty(binding.amountInput.getText())) {
            binding.amountInput.setText("");
            inputEmpty = false;
        } else {
            inputEmpty = true;
        }
        if (gridAdapter != null && gridAdapter.getItemCount() > position && position > -1) {
            gridAdapter.getItem(position).setSelected(!gridAdapter.getItem(position).isSelected());
            gridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Packs the amount, count, single-bet limit and minimum into the argument bundle. initView
     * reads the code, amount, limit and minimum back from it.
     */
    public static BetAmountFragment newInstance(String code, double amount, int count, double limit, double min) {
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putDouble("value", amount);
        bundle.putInt("data", count);
        bundle.putDouble("singleBetLimit", limit);
        bundle.putDouble("min", min);
        BetAmountFragment fragment = new BetAmountFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Adds amounts[i] for each selected chip by index, so chips may not outnumber amounts. For
     * example, chips 0 and 2 selected give 1 + 100 = 101, and no selection gives 0.
     */
    private double getSelectedSum() {
        double result = 0.0f;

        List<SelectableItem> items = gridAdapter.getItems();
        if (items != null) {
            for (int i = 0; i < gridAdapter.getItems().size(); i++) {
                if (gridAdapter.getItems().get(i).isSelected()) {
                    result += Integer.parseInt(amounts[i]);
                }
            }
        }

        return result;
    }

    // Returns 0 for text that is not a number, such as a lone decimal point
    private static double parseAmount(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    /**
     * Chip taps reach toggleGridItem through the lambda set on the adapter, not this method.
     */
    @Override
    public void onItemClick(int position) {

    }

    /**
     * onConfirm gets the amount, a count this fragment always passes as 1, and the chip positions,
     * which are null when the amount came from the text field. onCloseRequested follows close or
     * cancel.
     */
    public interface AmountListener {
        void onConfirm(double amount, int count, List<Integer> positions);

        void onCloseRequested();
    }

    @Override
    public void initView() {
        // The hint fills amount_hint_format with the pad or phone label from AppConfig, chosen by
        // device type.
        binding.amountInput.setHint(String.format(Locale.SIMPLIFIED_CHINESE, getString(R.string.amount_hint_format), (DeviceUtils2.isPad(requireContext()) ? AppConfig.PAD : AppConfig.PHONE).getLabel(requireContext())));
        binding.closeButton.setOnClickListener(this);
        binding.cancelButton.setOnClickListener(this);
        binding.confirmButton.setOnClickListener(this);

        if (getArguments() != null) {
            code = getArguments().getString("code");
            value = getArguments().getDouble("value");
            singleBetLimit = getArguments().getDouble("singleBetLimit");
            minBet = getArguments().getDouble("min");
        }

        List<String> amountList = Arrays.asList(amounts);

        // Phones get the leading-zero filter, replacing any filters already on the field. Pads
        // instead get a numeric input type that allows a decimal point.
        if (!DeviceUtils2.isPad(requireContext())) {
            InputFilter[] filters = new InputFilter[1];
            filters[0] = (source, start, end, dest, dstart, dend) -> filterLeadingZero(source, start, end, dest, dstart, dend);
            binding.amountInput.setFilters(filters);
        } else {
            binding.amountInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }

        binding.amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // A value above a positive limit is replaced by the formatted limit, with the
                    // cursor at its end. That setText runs this watcher again, and returning here
                    // skips chip syncing for the over-limit text. A limit of 0 means no cap, and
                    // unparsable text falls through to the sync below.
                    if (singleBetLimit > 0 && !TextUtils.isEmpty(s) && Double.parseDouble(s.toString()) > singleBetLimit) {
                        String hint = MoneyUtils.formatMoney(singleBetLimit);
                        binding.amountInput.setText(hint);
                        binding.amountInput.setSelection(hint.length());
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // When the flag is set, text equal to a chip label selects only that chip (for
                // example, "100" selects chip 2), and other or empty text clears all chips. When
                // the flag is not set, this change is skipped and the flag is set.
                if (inputEmpty) {
                    if (gridAdapter != null) {
                        if (!TextUtils.isEmpty(s)) {
                            int index = amountList.indexOf(s.toString());
                            if (index > -1 && index < amountList.size()) {
                                for (int i = 0; i < gridAdapter.getItemCount(); i++) {
                                    gridAdapter.getItem(i).setSelected(i == index);
                                }
                                gridAdapter.notifyDataSetChanged();
                            } else {
                                clearSelection();
                            }
                        } else {
                            clearSelection();
                        }
                    }
                } else {
                    inputEmpty = true;
                }
            }
        });

        // A preset amount equal to a chip label leaves the field empty, and the chips are built
        // below all unselected. Any other nonzero amount is written to the field, and since
        // inputEmpty is still false, that watcher pass only sets the flag.
        int position = amountList.indexOf(MoneyUtils.formatMoney(value));
        if (position > -1 && position < amountList.size()) {

        } else if (value != 0) {
            binding.amountInput.setText(MoneyUtils.formatMoney(value));
        }

        // The chip count comes from the device-specific icon array, not from amounts. recycle
        // releases the TypedArray once the ids are copied.
        List<SelectableItem> amountItems = new ArrayList<>();
        TypedArray array;
        if (DeviceUtils2.isPad(requireContext())) {
            array = getResources().obtainTypedArray(R.array.pad_amount_icons);
        } else {
            array = getResources().obtainTypedArray(R.array.phone_amount_icons);
        }
        int size = array.length();
        for (int i = 0; i < size; i++) {
            int resId = array.getResourceId(i, 0);
            SelectableItem selectableItem = new SelectableItem();
            selectableItem.setResId(resId);
            selectableItem.setSelected(false);
            amountItems.add(selectableItem);
        }
        array.recycle();

        binding.amountRecycler.setHasFixedSize(true);
        // With no item animator, notifyDataSetChanged redraws the chips without change animations.
        binding.amountRecycler.setItemAnimator(null);

        binding.amountRecycler.addItemDecoration(new HorizontalDividerItemDecoration
                .Builder(requireContext())
                .colorResId(R.color.divider)
                .drawable(R.drawable.amount_divider)
                .build());

        binding.amountRecycler.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));

        gridAdapter = new AmountAdapter(0);
        gridAdapter.setItems(amountItems);
        gridAdapter.setItemClickListener(this::toggleGridItem);
        binding.amountRecycler.setAdapter(gridAdapter);
    }

    public void clearSelection() {
        if (gridAdapter != null && gridAdapter.getItems() != null) {
            for (SelectableItem item : gridAdapter.getItems()) {
                item.setSelected(false);
            }
            gridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public FragmentBetAmountBinding inflateBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentBetAmountBinding.inflate(inflater, container, false);
    }

    public void setListener(AmountListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Close and cancel both hide the keyboard and ask the listener to close; no amount is
        // reported.
        if (v.getId() == binding.closeButton.getId() || v.getId() == binding.cancelButton.getId()) {
            AppUtils.hideSoftInput(requireContext(), binding.amountInput);
            if (listener != null) {
                listener.onCloseRequested();
            }
        } else if (v.getId() == binding.confirmButton.getId()) {
            AppUtils.hideSoftInput(requireContext(), binding.amountInput);
            // Selected chips win, and their sum is sent with their positions. Otherwise a positive
            // typed value is raised to the minimum bet: text "5" with minBet 10 confirms 10. Empty
            // text, or text that parses to zero or less, shows the invalid-amount toast.
            if (gridAdapter != null) {
                double value = getSelectedSum();
                if (value > 0) {
                    List<Integer> positions = new ArrayList<>();
                    if (gridAdapter.getItems() != null) {
                        for (int i = 0; i < gridAdapter.getItems().size(); i++) {
                            if (gridAdapter.getItems().get(i).isSelected()) {
                                positions.add(i);
                            }
                        }
                    }
                    if (listener != null) {
                        listener.onConfirm(value, 1, positions);
                    }
                } else if (TextUtils.isEmpty(binding.amountInput.getText())) {
                    ToastUtils.show(R.string.invalid_amount, requireContext());
                } else if (parseAmount(binding.amountInput.getText().toString()) > 0) {
                    if (listener != null) {
                        listener.onConfirm(Math.max(parseAmount(binding.amountInput.getText().toString()), minBet), 1, null);
                    }
                } else {
                    ToastUtils.show(R.string.invalid_amount, requireContext());
                }
            }
        }
    }
}
