package app.jalvedor;

import app.adapter.BettingMultipleAdapter;
import base.BaseBindingFragment;
import com.alpha.book.databinding.FragmentBetInputBinding;

import callback.AdapterCallback;

import com.alpha.book.R;

import com.alpha.origin.entity.betting.Bet;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.List;
import java.util.Locale;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

/**
 * The count field loads that many records, and the multiple field sets one multiple for all of
 * them; totals are passed on to valueListener.
 */
public class BetInputFragment extends BaseBindingFragment<FragmentBetInputBinding> implements JalveDorView, AdapterCallback {

    private double slipAmount;
    private String lotteryId;
    private boolean countValid;
    private JalveDorContract presenter;
    private BettingMultipleAdapter adapter;
    private OnValueChangedListener valueListener;


    /**
     * Focusing either field clears it, and that clearing goes through the text watchers.
     */
    private void setupFocus() {
        binding.multipleInput.setFocusable(true);
        binding.multipleInput.setFocusableInTouchMode(true);
        binding.multipleInput.setOnFocusChangeListener((v, hasFocus) -> {
            onMultipleFocusChanged(v, hasFocus);
        });
        binding.countInput.setFocusable(true);
        binding.countInput.setFocusableInTouchMode(true);
        binding.countInput.setOnFocusChangeListener((v, hasFocus) -> {
            onAmountFocusChanged(v, hasFocus);
        });
    }

    private void setupInputWatchers() {
        binding.countInput.setFilters(new InputFilter[]{new InputFilter()
        {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return filterInput(source, start, end, dest, dstart, dend);
            }
        }});
        binding.countInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // countValid false marks a change made by code; the flag is reset and no load
                // happens.
                if (countValid && adapter != null) {
                    handleInput(s);
                } else {
                    countValid = true;
                }
            }
        });
        binding.multipleInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, with an empty field counting as 0; adapter is set in
                // initView before this watcher is added.
                presenter.setMultiples(TextUtils.isEmpty(s) ? 0 : Integer.parseInt(s.toString()), adapter.getItems());
            }
        });
    }

    private void onMultipleFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            // This triggers the multiple watcher, so focusing the field resets every multiple to
            // 0.
            binding.multipleInput.setText("");
        }
    }

    private void onAmountFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            // While countValid is true, this empties the list and recalculates the total through
            // handleInput.
            binding.countInput.setText("");
        }
    }

    private static CharSequence filterInput(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // 如果首字母是0，则改为1
        if (source.equals("0") && dest.toString().isEmpty()) {
            return "1";
        }
        // Input that would leave more than six characters, typed or pasted, is dropped.
        if (dest.length() - (dend - dstart) + (end - start) > 6)
            return "";
        return null; // 返回null表示接受新输入
    }

    /**
     * An empty count clears the list locally without a request; otherwise records are reloaded
     * with the current multiple.
     */
    private void handleInput(Editable s) {
        if (TextUtils.isEmpty(s)) {
            if (adapter != null) {
                adapter.clear();
                presenter.calculateTotal(adapter.getItems());
            }
        } else {
            presenter.loadRecords(TextUtils.isEmpty(binding.multipleInput.getText()) ? 0 : Integer.parseInt(binding.multipleInput.getText().toString())
                    , lotteryId, Integer.parseInt(s.toString()));
        }
    }

    @Override
    public void onItemChanged(int currentItem, int position) {
        presenter.calculateTotal(adapter.getItems());
    }

    @Override
    public void initView() {
        // The presenter must exist before the watchers are added, because they call it.
        presenter = new JalveDorPresenter(requireContext(), this);
        // The first count edit after setup is absorbed by this flag; refreshRecords does the
        // initial load directly.
        countValid = false;
        binding.countInput.clearFocus();
        binding.countInput.setSelected(false);
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new BettingMultipleAdapter(this);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(requireContext())
                .colorResId(R.color.divider_color)
                .sizeResId(R.dimen.divider)
                .build());
        setupFocus();
        // Must come after the adapter is created, because the multiple watcher reads its items.
        setupInputWatchers();
        refreshRecords();
    }

    public void clearInputFocus() {
        binding.countInput.clearFocus();
        binding.multipleInput.clearFocus();
    }

    @Override
    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public FragmentBetInputBinding inflateBinding(LayoutInflater inflater, ViewGroup parent) {
        return FragmentBetInputBinding.inflate(inflater, parent, false);
    }

    public List<Bet> getRecords() {
        return adapter.getItems();
    }

    @Override
    public void updateTotal(int size, double sum) {
        if (valueListener != null) {
            valueListener.onAmountChanged(size, sum);
        }
    }

    @Override
    public double getSlipAmount() {
        return slipAmount;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // slipAmount stays 0 and lotteryId stays null when the arguments or keys are missing.
            slipAmount = getArguments().getDouble("value");
            lotteryId = getArguments().getString("id");
        }
    }

    public void refreshRecords() {
        // Empty fields are sent as 0.
        presenter.loadRecords(TextUtils.isEmpty(binding.multipleInput.getText()) ? 0 : Integer.parseInt(binding.multipleInput.getText().toString())
                , lotteryId, TextUtils.isEmpty(binding.countInput.getText()) ? 0 : Integer.parseInt(binding.countInput.getText().toString()));
    }

    public void setValueListener(OnValueChangedListener listener) {
        this.valueListener = listener;
    }

    @Override
    public void showRecords(List<Bet> records) {
        if (records != null) {
            if (!TextUtils.isEmpty(binding.countInput.getText())) {
                // If the server returns fewer records than requested, the count is rewritten to
                // the real size, e.g. asking for 10 and getting 7 shows 7.
                if (records.size() < Integer.parseInt(binding.countInput.getText().toString())) {
                    // 回写数量时不再触发加载
                    countValid = false;
                    binding.countInput.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%d", records.size()));
                    // Keeps the cursor at the end after the rewrite.
                    binding.countInput.setSelection(binding.countInput.getText().length());
                } else {
                    countValid = true;
                }
            }
            if (adapter != null) {
                adapter.setItems(records);
                // The total is recalculated after every list change, including a clear.
                presenter.calculateTotal(adapter.getItems());
            }
        } else {
            if (adapter != null) {
                adapter.clear();
                presenter.calculateTotal(adapter.getItems());
            }
        }
    }

    public interface OnValueChangedListener {

        /**
         * length is the record count and sum is the total rounded to two places.
         */
        void onAmountChanged(int length, double sum);
    }
}
