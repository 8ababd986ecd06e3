/*
 * Runs a search box with an optional operator grid and reports edits to an OperatorSearchListener.
 * Each non-empty edit sends the trimmed text, prefixed by the selected operator names joined with
 * commas and a "|" when any are selected. Clearing the text sends an empty keyword. newInstance
 * arguments decide whether the operator grid is shown and which operators it holds. setLoading
 * swaps the loading indicator for the input and empty view, and clearSearch resets the text and
 * operators and hides the keyboard.
 */
package app.betting.fragment;

import app.captcha.AppUtils;
import app.captcha.ViewUtils;

import app.adapter.OperatorAdapter;

import base.BaseBindingFragment;

import com.alpha.book.databinding.OperatorSearchBinding;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alpha.origin.entity.betting.BetOperator;

import java.util.ArrayList;
import java.util.List;

public class OperatorSearchFragment extends BaseBindingFragment<OperatorSearchBinding> {
    private OperatorAdapter operatorAdapter;
    private OperatorSearchListener listener;


    @Override
    public void initView() {
        // With no arguments, the operator layout stays hidden.
        boolean isVisible = false;
        if (getArguments() != null) {
            isVisible = getArguments().getBoolean("type", false);
            if (isVisible) {
                ArrayList<BetOperator> betOperatorArrayList = getArguments().getParcelableArrayList("btn");
                showOperators(betOperatorArrayList);
            }
        }
        ViewUtils.setVisible(binding.operatorLayout, isVisible);
        // The watcher is added on each initView call; each one calls the listener on every text
        // change.
        binding.searchInput.addTextChangedListener(new SearchTextWatcher());
        // The indicator starts hidden, so isLoaderVisible reports false until setLoading(true).
        ViewUtils.setVisible(binding.loadingLayout.loadingIndicator, false);
    }

    /**
     * A null items list stores no "btn" entry, so initView builds no operator adapter even if type
     * is true.
     */
    public static OperatorSearchFragment newInstance(boolean type, List<BetOperator> items) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("type", type);
        if (items != null)
            bundle.putParcelableArrayList("btn", new ArrayList<>(items));

        OperatorSearchFragment fragment = new OperatorSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public OperatorSearchBinding inflateBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return OperatorSearchBinding.inflate(inflater, container, false);
    }

    public void setListener(OperatorSearchListener listener) {
        this.listener = listener;
    }

    /**
     * setText fires the watcher, so the listener receives a search for the new text. The cursor
     * moves to the end only when the text is non-empty.
     */
    public void setSearchText(String text) {
        binding.searchInput.setText(text);
        if (!TextUtils.isEmpty(text))
            binding.searchInput.setSelection(text.length());
    }

    /**
     * Loading shows the indicator and hides both the input and the empty view; not loading shows
     * the input and empty view again.
     */
    public void setLoading(boolean loading) {
        ViewUtils.setVisible(binding.loadingLayout.loadingIndicator, loading);
        ViewUtils.setVisible(binding.searchInput, !loading);
        ViewUtils.setVisible(binding.emptyView, !loading);
    }

    /**
     * A null list leaves the current operators. The column count matches the item count, so the
     * operators form one row.
     */
    public void showOperators(List<BetOperator> items) {
        if (items == null) return;
        if (operatorAdapter == null) {
            operatorAdapter = new OperatorAdapter(requireActivity());
            operatorAdapter.setListener(this::toggleOperator);
        }
        operatorAdapter.setItems(items);
        binding.operatorGrid.setNumColumns(items.size());
        binding.operatorGrid.setAdapter(operatorAdapter);
    }

    public void setOperatorsVisible(boolean isVisible, List<BetOperator> items) {
        ViewUtils.setVisible(binding.operatorLayout, isVisible);
        if (isVisible) showOperators(items);
    }

    /**
     * The flipped selection is not redrawn here and only changes the keyword on the next text
     * edit.
     */
    private void toggleOperator(int index) {
        operatorAdapter.getItem(index).setSelected(!operatorAdapter.getItem(index).isSelected());
        if (listener != null)
            listener.onOperatorToggled(index);
    }



    /**
     * Returns null until showOperators has created the adapter.
     */
    public List<BetOperator> getOperators() {
        if (operatorAdapter != null) return operatorAdapter.getItems();
        return null;
    }

    public void refreshOperators() {
        if (operatorAdapter != null) operatorAdapter.notifyDataSetChanged();
    }

    /**
     * Clearing the text makes the watcher send "" to the listener. The operator list is then
     * emptied, so later searches carry no operator prefix.
     */
    public void clearSearch() {
        ViewUtils.setVisible(binding.operatorLayout, false);
        ViewUtils.setVisible(binding.loadingLayout.loadingIndicator, false);
        binding.searchInput.setText("");
        AppUtils.hideSoftInput(requireActivity(), binding.searchInput);
        if (operatorAdapter != null) {
            operatorAdapter.setItems(new ArrayList<>());
            operatorAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the raw input, untrimmed, unlike the keyword sent to the listener.
     */
    public String getSearchText() {
        return binding.searchInput.getText() != null
                ? binding.searchInput.getText().toString()
                : "";
    }

    public boolean isLoaderVisible() {
        return ViewUtils.isVisible(binding.loadingLayout.loadingIndicator);
    }

    public interface OperatorSearchListener {
        void onSearchChanged(String keyword);

        void onOperatorToggled(int position);
    }

    private class SearchTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // no-op
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // no-op
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Whitespace-only text counts as non-empty, so it is sent after trimming. For example,
            // with A and B selected, " 12 " sends "A,B|12" and "  " sends "A,B|".
            if (!TextUtils.isEmpty(editable)) {
                if (listener != null) {
                    String ope = getSelectedOperatorsText();
                    listener.onSearchChanged(!TextUtils.isEmpty(ope) ? ope + "|" + editable.toString().trim() : editable.toString().trim());
                }
            } else {
                if (listener != null) {
                    listener.onSearchChanged("");
                }
            }
        }
    }

    /**
     * Joins the selected operator names in adapter order with commas, for example "A,C" when the
     * first and third are selected. It returns "" when none are selected or there is no adapter.
     */
    private String getSelectedOperatorsText() {
        String selectedOperators = "";
        if (operatorAdapter != null && operatorAdapter.getItems().size() > 0) {
            for (BetOperator operator : operatorAdapter.getItems()) {
                if (operator.isSelected()) {
                    if (!TextUtils.isEmpty(selectedOperators))
                        selectedOperators += "," + operator.getOperator();
                    else selectedOperators = operator.getOperator();
                }
            }
        }
        return selectedOperators;
    }
}
