/*
 * Shows a list of bets for a multiple slip, driven by four numeric inputs, and passes stake totals
 * to a host listener. Edits to the first three inputs go to the presenter's setMultiples together
 * with the adapter's current items. An edit to the fourth input, or a call to recalculate, asks
 * the presenter to load records for all four values plus the selection id read from the arguments.
 * The fragment is handed to the presenter as its view: showRecords fills the adapter, caps the
 * fourth input at the number of bets and asks for totals, and updateTotal forwards them to the
 * Listener. The valid flag is shared by showRecords and the fourth input's watcher so that text
 * set from code does not start another load.
 */
package app.jalvedor;

import app.adapter.BettingMultipleAdapter;

import base.BaseBindingFragment;

import com.alpha.book.databinding.BetSlipBinding;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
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

import callback.AdapterCallback;

import java.util.List;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import com.alpha.book.R;

public class JalveDorFragment
        extends BaseBindingFragment<BetSlipBinding>
        implements MultiBetView, AdapterCallback {

    /**
     * Host callback that receives the bet count and stake value each time updateTotal is called.
     */
    public interface Listener {
        void onStakeChanged(int count, double value);
    }

    private MultiBetContract presenter;
    private BettingMultipleAdapter adapter;
    /**
     * Slip amount from the "value" argument, returned by getSlipAmount and not changed anywhere
     * else here.
     */
    private double value;
    /**
     * Selection id from the "id" argument, passed to every loadRecords call; it stays null when
     * the fragment has no arguments.
     */
    private String selectionId;
    private Listener listener;
    // false while the fourth input is set from code, so that change does not reload the records
    private boolean valid;

    @Override
    public BetSlipBinding inflateBinding(LayoutInflater inflater,
                                         @Nullable ViewGroup container) {
        return BetSlipBinding.inflate(inflater, container, false);
    }

    @Override
    public void initView() {
        // A new presenter is made on each initView and released in onDestroyView.
        presenter = new MultiBetPresenter(this.requireContext(),this);
        // Starts false, so the first text change of the fourth input only sets the flag to true
        // and loads nothing.
        valid = false;
        setupInputs();
        // Runs after setupInputs, and a view keeps a single focus-change listener, so the
        // clear-on-focus listeners set here are the ones in effect.
        setupFocusListeners();
        binding.fourthInput.clearFocus();
        binding.fourthInput.setSelected(false);
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this.requireContext()));
        adapter = new BettingMultipleAdapter(this);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this.requireContext())
                .colorResId(R.color.divider)
                .drawable(R.drawable.divider)
                .build());

        // Runs last so the adapter already exists when showRecords is called with the result;
        // empty inputs count as 0.
        recalculate();
    }

    private void setupFocusListeners() {
        binding.firstInput.setFocusable(true);
        binding.firstInput.setFocusableInTouchMode(true);
        // Gaining focus empties the field so a fresh number can be typed; this fires the field's
        // text watcher with empty text, which is read as 0.
        binding.firstInput.setOnFocusChangeListener((view, b) -> clearFirstOnFocus(view, b));

        binding.secondInput.setFocusable(true);
        binding.secondInput.setFocusableInTouchMode(true);
        binding.secondInput.setOnFocusChangeListener((view, b) -> clearSecondOnFocus(view, b));

        binding.thirdInput.setFocusable(true);
        binding.thirdInput.setFocusableInTouchMode(true);
        binding.thirdInput.setOnFocusChangeListener((view, b) -> clearThirdOnFocus(view, b));

        binding.fourthInput.setFocusable(true);
        binding.fourthInput.setFocusableInTouchMode(true);
        // Emptying the fourth input this way reaches updateFromText, which clears the list when
        // the valid flag is set.
        binding.fourthInput.setOnFocusChangeListener((view, b) -> clearFourthOnFocus(view, b));
    }

    private void setupInputs() {
        // Same digit rules as the other three inputs; see filterThirdInput.
        binding.fourthInput.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) ->
                filterFourthInput(source, start, end, dest, dstart, dend)});
        binding.fourthInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Loads only for user edits: text set by showRecords arrives with valid false, and
                // this branch just sets the flag back to true.
                if (valid && adapter != null) {
                    updateFromText(editable);
                } else {
                    valid = true;
                }
            }
        });
        binding.fourthInput.setOnFocusChangeListener((view, b) -> restoreFourthDefault(view, b));

        binding.secondInput.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) ->
                filterSecondInput(source, start, end, dest, dstart, dend)});
        binding.secondInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Arguments go second, first, third, then the adapter's items, with an empty field
                // read as 0; the other two watchers, updateFromText and recalculate all keep this
                // order.
                presenter.setMultiples(TextUtils.isEmpty(editable) ? 0 : Integer.parseInt(editable.toString()),
                        TextUtils.isEmpty(binding.firstInput.getText()) ? 0 : Integer.parseInt(binding.firstInput.getText().toString()),
                        !TextUtils.isEmpty(binding.thirdInput.getText()) ? Integer.parseInt(binding.thirdInput.getText().toString()) : 0, adapter.getItems());
            }
        });
        binding.secondInput.setOnFocusChangeListener((view, b) -> restoreSecondDefault(view, b));

        binding.firstInput.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) ->
                filterFirstInput(source, start, end, dest, dstart, dend)});
        binding.firstInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same call as the second input's watcher, with this field's new text in the
                // first-input slot.
                presenter.setMultiples(TextUtils.isEmpty(binding.secondInput.getText()) ? 0 : Integer.parseInt(binding.secondInput.getText().toString()),
                        TextUtils.isEmpty(editable) ? 0 : Integer.parseInt(editable.toString()),
                        !TextUtils.isEmpty(binding.thirdInput.getText()) ? Integer.parseInt(binding.thirdInput.getText().toString()) : 0, adapter.getItems());
            }
        });
        binding.firstInput.setOnFocusChangeListener((view, b) -> restoreFirstDefault(view, b));

        binding.thirdInput.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) ->
                filterThirdInput(source, start, end, dest, dstart, dend)});
        binding.thirdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same call again, with this field's new text in the third-input slot.
                presenter.setMultiples(TextUtils.isEmpty(binding.secondInput.getText()) ? 0 : Integer.parseInt(binding.secondInput.getText().toString()),
                        TextUtils.isEmpty(binding.firstInput.getText()) ? 0 : Integer.parseInt(binding.firstInput.getText().toString()),
                        !TextUtils.isEmpty(editable) ? Integer.parseInt(editable.toString()) : 0, adapter.getItems());
            }
        });
        binding.thirdInput.setOnFocusChangeListener((view, b) -> restoreThirdDefault(view, b));

    }


    /**
     * Each of these four handlers empties its own field when it gains focus and does nothing when
     * focus is lost.
     */
    private void clearFirstOnFocus(View view, boolean hasFocus) {
        if (hasFocus) {
            binding.firstInput.setText("");
        }
    }

    private void clearSecondOnFocus(View view, boolean hasFocus) {
        if (hasFocus) {
            binding.secondInput.setText("");
        }
    }

    private void clearThirdOnFocus(View view, boolean hasFocus) {
        if (hasFocus) {
            binding.thirdInput.setText("");
        }
    }

    private void clearFourthOnFocus(View view, boolean hasFocus) {
        if (hasFocus) {
            binding.fourthInput.setText("");
        }
    }

    /**
     * Returning null keeps the typed text and "" drops it. A "0" typed into an empty field becomes
     * "1", so the count never starts at zero. Any change that would leave more than 6 characters
     * is dropped, whether typed or pasted, so the field stops at 6 digits, for example 999999, which still
     * fits in an int.
     */
    private static CharSequence filterThirdInput(CharSequence source, int start,
                                                int end, Spanned dest, int dstart, int dend) {
        // Typing 0 into an empty field yields 1; a 0 after other digits, as in 10, passes
        // unchanged.
        if(source.equals("0") && dest.toString().isEmpty()) {
            return "1";
        }
        // The resulting length is the old length, minus the replaced span, plus the inserted span:
        // with 12345 and one digit typed, 5 - 0 + 1 = 6 is kept, while a seventh digit gives 7 and
        // is dropped.
        if (dest.length() - (dend - dstart) + (end - start) > 6) {
            return "";
        }
        return null;
    }

    /**
     * When focus leaves the field and it is empty, it is set back to 1.
     */
    private void restoreThirdDefault(View view, boolean hasFocus) {
        if (!hasFocus) {
            if (TextUtils.isEmpty(binding.thirdInput.getText())) {
                binding.thirdInput.setText("1");
            }
        }
    }

    /**
     * Same rules as filterThirdInput.
     */
    private static CharSequence filterFourthInput(CharSequence source, int start,
                                                  int end, Spanned dest, int dstart, int dend) {
        if(source.equals("0") && dest.toString().isEmpty()) {
            return "1";
        }
        if (dest.length() - (dend - dstart) + (end - start) > 6) {
            return "";
        }
        return null;
    }

    private void restoreFourthDefault(View view, boolean hasFocus) {
        if (!hasFocus) {
            if (TextUtils.isEmpty(binding.fourthInput.getText())) {
                binding.fourthInput.setText("1");
            }
        }
    }

    /**
     * Same rules as filterThirdInput.
     */
    private static CharSequence filterSecondInput(CharSequence source, int start,
                                                 int end, Spanned dest, int dstart, int dend) {
        if(source.equals("0") && dest.toString().isEmpty()) {
            return "1";
        }
        if (dest.length() - (dend - dstart) + (end - start) > 6) {
            return "";
        }
        return null;
    }

    private void restoreSecondDefault(View view, boolean hasFocus) {
        if (!hasFocus) {
            if (TextUtils.isEmpty(binding.secondInput.getText())) {
                binding.secondInput.setText("1");
            }
        }
    }

    /**
     * Same rules as filterThirdInput.
     */
    private static CharSequence filterFirstInput(CharSequence source, int start,
                                                  int end, Spanned dest, int dstart, int dend) {
        if(source.equals("0") && dest.toString().isEmpty()) {
            return "1";
        }
        if (dest.length() - (dend - dstart) + (end - start) > 6) {
            return "";
        }
        return null;
    }

    private void restoreFirstDefault(View view, boolean hasFocus) {
        if (!hasFocus) {
            if (TextUtils.isEmpty(binding.firstInput.getText())) {
                binding.firstInput.setText("1");
            }
        }
    }

    /**
     * An empty fourth input clears the list and computes totals on the empty list without asking
     * for records. Otherwise the entered number goes as the last argument to loadRecords, after
     * the other three inputs and the selection id.
     */
    private void updateFromText(Editable editable) {
        if (TextUtils.isEmpty(editable)) {
            if (adapter != null) {
                adapter.clear();
                presenter.calculateTotal(adapter.getItems());
            }
        } else {
            presenter.loadRecords(TextUtils.isEmpty(binding.secondInput.getText()) ? 0 : Integer.parseInt(binding.secondInput.getText().toString()),
                    TextUtils.isEmpty(binding.firstInput.getText()) ? 0 : Integer.parseInt(binding.firstInput.getText().toString()),
                    TextUtils.isEmpty(binding.thirdInput.getText()) ? 0 : Integer.parseInt(binding.thirdInput.getText().toString()),
                    selectionId,
                    Integer.parseInt(editable.toString()));
        }
    }

    /**
     * Lets the host drop focus from all four inputs at once.
     */
    public void clearAllFocus() {
            binding.fourthInput.clearFocus();
            binding.secondInput.clearFocus();
            binding.firstInput.clearFocus();
            binding.thirdInput.clearFocus();

    }

    @Override
    public void notifyDataChanged() {
        // Guarded because the adapter exists only after initView.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public double getSlipAmount() {
        // Returns 0 when no arguments were given or they hold no "value".
        return value;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, value stays 0 and selectionId stays null.
        if (getArguments() != null) {
            value = getArguments().getDouble("value");
            selectionId = getArguments().getString("id");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Releases the presenter made in initView along with the view.
        presenter.onDestroy();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void refreshTotals(int count,
                              int value) {
        // Both arguments are ignored; the totals are recomputed from the adapter's current items.
        presenter.calculateTotal(adapter.getItems());
    }

    @Override
    public void updateTotal(int count,
                            double value) {
        // With no listener set, the totals are dropped.
        if (listener != null) {
            listener.onStakeChanged(count, value);
        }
    }

    /**
     * @param bets list of bets
     *             {@link MultiBetView#showRecords(List)}
     */
    @Override
    public void showRecords(List<Bet> bets) {
        if (bets != null) {
            if (!TextUtils.isEmpty(binding.fourthInput.getText())) {
                // If the fourth input asks for 5 and only 3 bets came back, it is set to 3 with
                // valid false, so its watcher only sets the flag back instead of loading again.
                // The cursor is then put at the end of the new text.
                if (bets.size() < Integer.parseInt(binding.fourthInput.getText().toString())) {
                    valid = false;
                    binding.fourthInput.setText(String.valueOf(bets.size()));
                    binding.fourthInput.setSelection(binding.fourthInput.getText().length());
                } else {
                    // Enough bets came back, so later edits of the fourth input load records
                    // again.
                    valid = true;
                }
            }
            if (adapter != null) {
                // The list is set first so that calculateTotal sees the new items.
                adapter.setItems(bets);

                presenter.calculateTotal(adapter.getItems());
            }
        } else {
            if (adapter != null) {
                // A null list clears the adapter, and totals are computed on the empty list.
                adapter.clear();
                presenter.calculateTotal(adapter.getItems());
            }
        }
    }

    /**
     * Needs the adapter made in initView.
     */
    public List<Bet> getItems() {
        return adapter.getItems();
    }

    public void recalculate() {
       // Reloads records from the current values of all four inputs, reading empty ones as 0, in
       // the same argument order as updateFromText.
       presenter.loadRecords(TextUtils.isEmpty(binding.secondInput.getText()) ? 0 : Integer.parseInt(binding.secondInput.getText().toString()),
               TextUtils.isEmpty(binding.firstInput.getText()) ? 0 : Integer.parseInt(binding.firstInput.getText().toString()),
               TextUtils.isEmpty(binding.thirdInput.getText()) ? 0 : Integer.parseInt(binding.thirdInput.getText().toString()),
               selectionId,
               TextUtils.isEmpty(binding.fourthInput.getText()) ? 0 : Integer.parseInt(binding.fourthInput.getText().toString()));
    }

}
