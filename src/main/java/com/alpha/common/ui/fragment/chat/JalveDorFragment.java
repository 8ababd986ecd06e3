/*
 * A bet slip screen shows the current bets in a list and has two numeric inputs: a count (1 to
 * 10), which tracks how many bets are listed, and an amount (1 to 10000). Edits to either input
 * are sent to BettingPresenter. The presenter calls back through the BettingView methods
 * onBetsLoaded, showTotal and notifyListChanged, which refresh the list and the total. The
 * arguments packed by newInstance are read in initView to seed the presenter before the list and
 * input listeners are built. The countValid flag tells the count watcher to skip the next change
 * when the code itself rewrites the count.
 */
package com.alpha.common.ui.fragment.chat;

import com.alpha.book.R;

import app.adapter.BetAmountAdapter2;
import base.BaseBindingFragment;
import com.alpha.book.databinding.JalveDorBinding;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alpha.origin.entity.betting.Bet;
import com.alpha.origin.entity.betting.BetEntity;

import callback.AdapterCallback;

import util.AppLogger;
import util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class JalveDorFragment extends BaseBindingFragment<JalveDorBinding> implements BettingView, AdapterCallback, BetAmountAdapter2.BetItemClickListener, View.OnClickListener {
    private boolean countValid; // false: the next count text change is skipped
    private BetAmountAdapter2 adapter;
    private JalveDorListener listener;
    /**
     * Created in initView. onDestroyView uses it without a null check, so initView must have run
     * before the view is destroyed.
     */
    private BettingContract presenter;
    /**
     * Read from the "id" argument and passed to every updateRecordMultiple call.
     */
    private String betId;

    public void setListener(JalveDorListener listener) {
        this.listener = listener;
    }

    /**
     * Calls made before initView creates the presenter are dropped silently.
     */
    public void setTargetRoom(String targetId, String roomId) {
        if (presenter != null) presenter.setRoomIds(targetId, roomId);
    }

    /**
     * Recomputes the total from the adapter's current items whenever the adapter reports a range
     * change.
     */
    @Override
    public void onRangeChanged(int range, int itemCount) {
        if (adapter != null) {
            presenter.calculateTotal(adapter.getItems());
        }
    }

    /**
     * Reports a dismissed slip to the listener as onCancel, while the close button and dismiss
     * area report onDismiss.
     */
    @Override
    public void onSlipDismissed() {
        if (listener != null) listener.onCancel();
    }

    @Override
    public JalveDorBinding inflateBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return JalveDorBinding.inflate(inflater, container, false);
    }

    @Override
    public void initView() {
        binding.closeButton.setOnClickListener(this);
        binding.dismissArea.setOnClickListener(this);
        binding.confirmButton.setOnClickListener(this);
        binding.countMinus.setOnClickListener(this);
        binding.countPlus.setOnClickListener(this);
        binding.amountMinus.setOnClickListener(this);
        binding.amountPlus.setOnClickListener(this);
        presenter = new BettingPresenter(requireActivity(), this);
        // Starts false, so the first count text change after setup does not reach
        // onQuantityChanged. The watcher then sets the flag back to true.
        this.countValid = false;
        // The keys match those written in newInstance. Without arguments the presenter keeps its
        // own defaults and betId stays null.
        if (getArguments() != null) {
            betId = getArguments().getString("id");
            presenter.setMultiple(getArguments().getInt("count"));
            presenter.setUnitAmount(getArguments().getDouble("value"));
            ArrayList<BetEntity> betEntities = getArguments().getParcelableArrayList("data");
            presenter.setRecords(betEntities);
            String targetId = getArguments().getString("targetId");
            String roomId = getArguments().getString("roomId");
            presenter.setRoomIds(roomId, targetId);
        }
        // Must follow presenter setup, because initRecyclerView ends with refreshPrice, which
        // calls the presenter.
        initRecyclerView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == binding.closeButton.getId() || v.getId() == binding.dismissArea.getId()) {
            if (listener != null) listener.onDismiss();
        } else if (v.getId() == binding.confirmButton.getId()) {
            // An empty field falls back to 1. For example, an empty amount with count "3" sends
            // amount 1 and count 3, along with the checkbox state and the adapter's items.
            if (adapter != null)
                presenter.showBetDetailDialog(!TextUtils.isEmpty(binding.amountInput.getText()) ? Integer.parseInt(binding.amountInput.getText().toString()) : 1, !TextUtils.isEmpty(binding.countInput.getText()) ? Integer.parseInt(binding.countInput.getText().toString()) : 1, binding.checkBox.isChecked(), adapter.getItems());
        } else if (v.getId() == binding.countMinus.getId()) {
            // The minus and plus buttons do nothing while their field is empty. Count is kept
            // within 1 to 10 and amount within 1 to 10000. Each setText also goes through the
            // field's text watcher.
            if (!TextUtils.isEmpty(binding.countInput.getText())) {
                int currentValue = Integer.parseInt(binding.countInput.getText().toString());
                if (currentValue > 1) {
                    binding.countInput.setText(String.valueOf(currentValue - 1));
                    // Moves the cursor to the end so that further typing appends after the new
                    // value.
                    binding.countInput.setSelection(binding.countInput.getText().length());
                }
            }
        } else if (v.getId() == binding.countPlus.getId()) {
            if (!TextUtils.isEmpty(binding.countInput.getText())) {
                int currentValue = Integer.parseInt(binding.countInput.getText().toString());
                if (currentValue < 10) {
                    binding.countInput.setText(String.valueOf(currentValue + 1));
                    binding.countInput.setSelection(binding.countInput.getText().length());
                }
            }
        } else if (v.getId() == binding.amountMinus.getId()) {
            if (!TextUtils.isEmpty(binding.amountInput.getText())) {
                int currentValue = Integer.parseInt(binding.amountInput.getText().toString());
                if (currentValue > 1) {
                    binding.amountInput.setText(String.valueOf(currentValue - 1));
                    binding.amountInput.setSelection(binding.amountInput.getText().length());
                }
            }
        } else if (v.getId() == binding.amountPlus.getId()) {
            if (!TextUtils.isEmpty(binding.amountInput.getText())) {
                int currentValue = Integer.parseInt(binding.amountInput.getText().toString());
                if (currentValue < 10000) {
                    binding.amountInput.setText(String.valueOf(currentValue + 1));
                    binding.amountInput.setSelection(binding.amountInput.getText().length());
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onDestroy();
    }

    /**
     * If the count field asks for more bets than arrived, the count is lowered to the list size;
     * for example, count 5 with 3 bets shows 3. countValid is cleared first so that this change
     * does not feed back into onQuantityChanged.
     */
    @Override
    public void onBetsLoaded(List<Bet> betList) {
        if (betList != null) {
            if (!TextUtils.isEmpty(binding.countInput.getText())) {
                if (betList.size() < Integer.parseInt(binding.countInput.getText().toString())) {
                    countValid = false;
                    binding.countInput.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%d", betList.size()));
                    binding.countInput.setSelection(binding.countInput.getText().length());
                } else {
                    countValid = true;
                }
            }
            if (adapter != null) {
                adapter.setData(betList);
                presenter.calculateTotal(adapter.getItems());
            }
        } else {
            // A null list empties the adapter, and the total is recomputed from the now empty item
            // list.
            if (adapter != null) {
                adapter.clear();
                presenter.calculateTotal(adapter.getItems());
            }
        }
    }

    @Override
    public void showTotal(SpannableStringBuilder str) {
        binding.totalText.setText(str);
    }

    @Override
    public void notifyListChanged() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * Removing a row first lowers the count to one less than the current size (4 rows gives count
     * 3), with countValid cleared so the watcher skips that change. The last remaining row cannot
     * be removed; a toast is shown instead.
     */
    @Override
    public void onItemClick(int position) {
        if (adapter != null) {
            if (adapter.getItemCount() < 2) {
                ToastUtils.show(R.string.cannotRemoveLastBet, requireContext());
            } else {
                countValid = false;
                binding.countInput.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%d", adapter.getItemCount() - 1));
                binding.countInput.setSelection(binding.countInput.getText().length());
                adapter.removeAt(position);
                presenter.calculateTotal(adapter.getItems());
            }
        }
    }

    /**
     * Stores each value under the key initView reads. A fragment built without this method has no
     * arguments, so the presenter gets no records or amounts.
     */
    public static JalveDorFragment newInstance(String betId, int multiple, double unitAmount, ArrayList<BetEntity> betRecords, String targetId, String roomId) {
        Bundle args = new Bundle();
        args.putString("id", betId);
        args.putInt("count", multiple);
        args.putDouble("value", unitAmount);
        args.putParcelableArrayList("data", betRecords);
        args.putString("targetId", targetId);
        args.putString("roomId", roomId);
        JalveDorFragment fragment = new JalveDorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initRecyclerView() {
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new BetAmountAdapter2(this);
        adapter.setItemClickListener(this);
        binding.recyclerView.setAdapter(adapter);
        HorizontalDividerItemDecoration dividerDecoration = new HorizontalDividerItemDecoration.Builder(requireContext()).colorResId(R.color.divider).sizeResId(R.dimen.divider).build();
        binding.recyclerView.addItemDecoration(dividerDecoration);
        // Listeners are attached only after the adapter exists, because the amount watcher calls
        // adapter.getItems() without a null check. refreshPrice then sends the initial field
        // values to the presenter.
        initInputListeners();
        refreshPrice();
    }

    public void refreshPrice() {
        // An empty amount or count is sent as 0 here, while the confirm button treats an empty
        // field as 1.
        presenter.updateRecordMultiple(TextUtils.isEmpty(binding.amountInput.getText()) ? 0 : Integer.parseInt(binding.amountInput.getText().toString()), betId, !TextUtils.isEmpty(binding.countInput.getText()) ? Integer.parseInt(binding.countInput.getText().toString()) : 0);
    }

    private void initInputListeners() {
        // The filter caps the length and replaces a leading zero, as described in filterCount.
        binding.countInput.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> filterCount(source, start, end, dest, dstart, dend)});
        binding.countInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A cleared countValid swallows exactly one change and then sets itself again, so
                // each reset of the flag skips one setText.
                if (countValid && adapter != null) {
                    onQuantityChanged(s);
                } else {
                    countValid = true;
                }
            }
        });
        binding.countInput.setOnFocusChangeListener((v, hasFocus) -> onCountFocusChanged(v, hasFocus));
        binding.amountInput.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> filterAmount(source, start, end, dest, dstart, dend)});
        binding.amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Do nothing
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {
                // Values above 10000 are rewritten to 10000. That setText fires this watcher
                // again, which then passes 10000 to applyMultiple. The filter's 6 character limit
                // keeps the text within int range before parsing.
                if (!TextUtils.isEmpty(s) && Integer.parseInt(s.toString()) > 10000) {
                    binding.amountInput.setText("10000");
                    binding.amountInput.setSelection(binding.amountInput.getText().length());
                } else
                    presenter.applyMultiple(TextUtils.isEmpty(s) ? 0 : Integer.parseInt(s.toString()), adapter.getItems());
            }
        });
        binding.amountInput.setOnFocusChangeListener((v, hasFocus) -> onAmountFocusChanged(v, hasFocus));
    }

    private static CharSequence filterCount(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // A "0" entered into an empty field becomes "1", so the value cannot start with zero.
        // Input that would leave more than 6 characters is dropped. Returning null
        // keeps the input as typed. TextView.setText runs filters with an empty dest, so setting
        // "0" shows "1".
        if (source.equals("0") && dest.toString().length() == 0) {
            return "1";
        } else if (dest.length() - (dend - dstart) + (end - start) > 6) {
            return "";
        }
        return null;
    }

    private void onCountFocusChanged(View v, boolean hasFocus) {
        // An empty count field is reset to 1 when it loses focus. This setText passes through the
        // count watcher like any other edit.
        if (!hasFocus && TextUtils.isEmpty(binding.countInput.getText())) {
            binding.countInput.setText("1");
        }
    }

    /**
     * Follows the same rules as filterCount: a zero typed into an empty field becomes 1, and
     * results longer than 6 characters are rejected.
     */
    private static CharSequence filterAmount(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (source.equals("0") && dest.toString().length() == 0) {
            return "1";
        } else if (dest.length() - (dend - dstart) + (end - start) > 6) {
            return "";
        }
        return null;
    }

    private void onAmountFocusChanged(View v, boolean hasFocus) {
        // An empty amount field is reset to 1 when it loses focus, which also runs the amount
        // watcher and applyMultiple with 1.
        if (!hasFocus && TextUtils.isEmpty(binding.amountInput.getText())) {
            binding.amountInput.setText("1");
        }
    }

    /**
     * onDismiss is sent by the close button and dismiss area, and onCancel by onSlipDismissed.
     */
    public interface JalveDorListener {
        void onDismiss();

        void onCancel();
    }

    @SuppressLint("SetTextI18n")
    private void onQuantityChanged(Editable s) {
        if (TextUtils.isEmpty(s)) {
            if (adapter != null) {
                adapter.clear();
                presenter.calculateTotal(adapter.getItems());
            }
        } else {
            if (Integer.parseInt(binding.countInput.getText().toString()) > 10) {
                binding.countInput.setText("10");
                binding.countInput.setSelection(binding.countInput.getText().length());
            } else {
                presenter.updateRecordMultiple(TextUtils.isEmpty(binding.amountInput.getText()) ? 0 : Integer.parseInt(binding.amountInput.getText().toString()), betId, Integer.parseInt(s.toString()));
            }
        }
    }

    /**
     * Returns 0 for an empty field or for text that does not parse, logging the error in that
     * case.
     */
    private int getCount() {
        int count = 0;
        if (TextUtils.isEmpty(binding.countInput.getText())) {
            return count;
        } else {
            try {
                return Integer.parseInt(binding.countInput.getText().toString());
            } catch (Exception e) {
                AppLogger.log(e.getMessage());
                return count;
            }
        }
    }

    /**
     * Steps the count down by one but not below 0, and an empty field is set to "0". Per the count
     * filter, setting "0" through setText shows "1", so starting from 1 the field stays at 1.
     */
    public void decrementCount() {
        if (TextUtils.isEmpty(binding.countInput.getText())) {
            binding.countInput.setText("0");
        } else {
            if (getCount() > 0) {
                binding.countInput.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%d", getCount() - 1));
            } else {
                binding.countInput.setText("0");
            }
        }
    }
}
