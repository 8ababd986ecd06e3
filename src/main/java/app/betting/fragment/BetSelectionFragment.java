/*
 * Lists bet groups in a RecyclerView through a BetNumberAdapter, built on one BetOperator per
 * zodiac name with its selected and unselected icons. An optional grid of operators through an
 * OperatorAdapter can appear above the list. newInstance stores a flag that shows the operators,
 * the groups, the operators themselves, a ratio value, a date and a play code. initView reads
 * these back and builds both views. The host pushes play type, ratio, selected count, max
 * selection or single rows into the adapter. Selection changes, operator toggles and the confirm
 * button go back through BetSelectionListener, and the confirm button's visibility doubles as the
 * loading state.
 */
package app.betting.fragment;

import app.captcha.LotteryHelper;
import app.captcha.ViewUtils;

import app.adapter.BetNumberAdapter;
import app.adapter.OperatorAdapter;

import app.base.BaseViewBindingFragment;

import com.alpha.book.databinding.BetSelectionBinding;

import com.alpha.book.R;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alpha.origin.entity.betting.BetGroup;
import com.alpha.origin.entity.betting.BetOperator;

import java.util.ArrayList;
import java.util.List;

public class BetSelectionFragment extends BaseViewBindingFragment<BetSelectionBinding> implements BetNumberAdapter.SelectionListener,
        View.OnClickListener {

    private BetNumberAdapter betAdapter;
    private OperatorAdapter operatorAdapter;
    private BetSelectionListener listener;

    /**
     * Play code passed to the adapter before each update. setCode replaces it, and clearBets
     * blanks the adapter's play type without touching this field, so the next update restores it.
     */
    private String code;

    public void setListener(BetSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void initView() {
        binding.footer.confirmButton.setOnClickListener(this);
        // Defaults used when there are no arguments: operators hidden, a ratio of 0 and a date of
        // 0.
        boolean isVisible = false;
        double value = 0;
        long date = 0L;
        if (getArguments() != null) {
            this.code = getArguments().getString("code");
            isVisible = getArguments().getBoolean("type", false);
            // "btn" is missing when newInstance received null items. showOperators then returns
            // without building its adapter.
            if (isVisible) {
                ArrayList<BetOperator> betOperatorArrayList = getArguments().getParcelableArrayList("btn");
                showOperators(betOperatorArrayList);
            }
            value = getArguments().getDouble("value");
            date = getArguments().getLong("date", 0);
        }
        ViewUtils.setVisible(binding.operatorContainer, isVisible);

        // setupList runs after the arguments are read so the ratio and date reach the new adapter.
        setupList(value, date);
    }

    private void setupList(double value, long date) {
        ViewUtils.setVisible(binding.footer.confirmButton, false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity());
        binding.recyclerView.setLayoutManager(layoutManager);
        String[] zodiacNames = LotteryHelper.zodiacNames;
        // Both icon arrays are read in step with zodiacNames: name i gets icon i from each array.
        // A missing entry falls back to resource id 0. The arrays are recycled once the loop is
        // done with them.
        TypedArray selectedIcons = getResources().obtainTypedArray(R.array.selectedIcons);
        TypedArray unselectedIcons = getResources().obtainTypedArray(R.array.unselectedIcons);

        List<BetOperator> betOperatorList = new ArrayList<>();

        int index = 0;
        for (String s : zodiacNames) {
            BetOperator betOperator = new BetOperator();
            betOperator.setSelected(false);
            betOperator.setOperator(s);
            betOperator.setSelectedIcon(selectedIcons.getResourceId(index, 0));
            betOperator.setUnselectedIcon(unselectedIcons.getResourceId(index, 0));
            betOperatorList.add(betOperator);
            index++;
        }

        selectedIcons.recycle();
        unselectedIcons.recycle();


        // A new adapter is built on each setupList call, which happens once per initView.
        betAdapter = new BetNumberAdapter(betOperatorList, date);
        betAdapter.setListener(this);
        betAdapter.setRatio(value);
        betAdapter.setPlayType(code);
        binding.recyclerView.setAdapter(betAdapter);

        if (getArguments() != null) {
            // The "data" list is applied only after the adapter is attached; a missing list leaves
            // the adapter with no groups.
            List<BetGroup> betEntityList = getArguments().getParcelableArrayList("data");
            if (betEntityList != null) betAdapter.setData(betEntityList);
        }

        // With no item animator, ratio, count and row updates redraw without change animations.
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.addItemDecoration(new HorizontalDividerItemDecoration
                .Builder(requireActivity())
                .colorResId(R.color.dividerColor)
                .drawable(R.drawable.divider)
                .build());
    }

    /**
     * A null list leaves any previous operators in place. The adapter is created once, and the
     * column count equals the item count so all operators sit in one row; for example, 4 operators
     * give 4 columns.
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

    /**
     * Hiding the container keeps the operator adapter's contents; showing it reloads them from
     * items.
     */
    public void setOperatorsVisible(boolean isVisible, List<BetOperator> items) {
        ViewUtils.setVisible(binding.operatorContainer, isVisible);
        if (isVisible) showOperators(items);
    }

    /**
     * Flips the selected flag on the adapter's item without redrawing (refreshOperators does
     * that), then reports the index.
     */
    private void toggleOperator(int index) {
        operatorAdapter.getItem(index).setSelected(!operatorAdapter.getItem(index).isSelected());
        if (listener != null)
            listener.onOperatorToggled(index);
    }

    /**
     * items is optional and is stored only when non-null. betGroups must not be null because it is
     * copied into an ArrayList.
     */
    public static BetSelectionFragment newInstance(boolean type, List<BetGroup> betGroups, List<BetOperator> items, double value, long date, String code) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("type", type);
        bundle.putParcelableArrayList("data", new ArrayList<>(betGroups));
        bundle.putString("code", code);
        if (items != null)
            bundle.putParcelableArrayList("btn", new ArrayList<>(items));
        bundle.putDouble("value", value);
        bundle.putLong("date", date);

        BetSelectionFragment fragment = new BetSelectionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Redraws the operator grid after toggleOperator or outside changes to the items.
     */
    public void refreshOperators() {
        if (operatorAdapter != null) operatorAdapter.notifyDataSetChanged();
    }

    /**
     * Hides both the operators and the confirm button, then clears the bet adapter's selection,
     * play type and data and empties the operator list. The code field is kept for the next
     * setBetList.
     */
    public void clearBets() {
        ViewUtils.setVisible(binding.operatorContainer, false);
        ViewUtils.setVisible(binding.footer.confirmButton, false);
        if (betAdapter != null) {
            betAdapter.clearSelection();
            betAdapter.setPlayType("");
            betAdapter.clear();
        }
        if (operatorAdapter != null) {
            operatorAdapter.setItems(new ArrayList<>());
            operatorAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Returns the adapter's own list, including selected flags, or null if showOperators never
     * built the adapter.
     */
    public List<BetOperator> getOperators() {
        if (operatorAdapter != null) return operatorAdapter.getItems();
        return null;
    }

    /**
     * Returns true while setLoading(true) has the confirm button showing.
     */
    public boolean isLoaderVisible() {
        return ViewUtils.isVisible(binding.footer.confirmButton);
    }

    /**
     * Ends loading and sets the play type from code again before the new groups are loaded.
     */
    public void setBetList(List<BetGroup> betGroups) {
        setLoading(false);
        if (betAdapter != null) {
            betAdapter.setPlayType(code);
            betAdapter.setData(betGroups);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Only the confirm button's id triggers reloadPlays.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == binding.footer.confirmButton.getId()) {
            if (listener != null) {
                listener.reloadPlays();
            }
        }
    }

    /**
     * Updates the play type and ratio without calling notifyDataSetChanged here.
     */
    public void setValue(double value) {
        if (betAdapter != null) {
            betAdapter.setPlayType(code);
            betAdapter.setRatio(value);
        }
    }

    @Override
    public BetSelectionBinding inflateBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return BetSelectionBinding.inflate(inflater, container, false);
    }

    /**
     * Forwards the adapter's counts to the listener unchanged.
     */
    @Override
    public void onSelectionChanged(int selectedCount, int maxSelect) {
        if (listener != null) listener.onPositionNumberSelected(selectedCount, maxSelect);
    }

    /**
     * Sets the play type and then the selected count; there is no full redraw here.
     */
    public void setBetIndex(int selectedCount) {
        if (betAdapter != null) {
            betAdapter.setPlayType(code);
            betAdapter.setSelectedCount(selectedCount);
        }
    }

    /**
     * Unlike setBetIndex, this redraws every row after changing the max selection.
     */
    public void setBetColumn(int maxSelect) {
        if (betAdapter != null) {
            betAdapter.setPlayType(code);
            betAdapter.setMaxSelect(maxSelect);
            betAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces a single row through the adapter's updateItem, with the current play type set
     * first.
     */
    public void updateBetAt(int position, BetGroup betGroup) {
        if (betAdapter != null) {
            betAdapter.setPlayType(code);
            betAdapter.updateItem(position, betGroup);
        }
    }

    /**
     * Sets opposite visibility: loading shows the confirm button and hides the list.
     */
    public void setLoading(boolean loading) {
        ViewUtils.setVisible(binding.footer.confirmButton, loading);
        ViewUtils.setVisible(binding.recyclerView, !loading);
    }

    public interface BetSelectionListener {
        void onOperatorToggled(int position);

        void onPositionNumberSelected(int selectedCount, int maxSelect);

        void reloadPlays();

    }

    /**
     * Ends loading and applies both counts and the play type before the new groups, so the rows
     * are bound with the new limits.
     */
    public void setBetListWithIndices(List<BetGroup> betGroups, int selectedCount, int maxSelect) {
        setLoading(false);
        if (betAdapter != null) {
            betAdapter.setSelectedCount(selectedCount);
            betAdapter.setMaxSelect(maxSelect);
            betAdapter.setPlayType(code);
            betAdapter.setData(betGroups);
        }
    }

    /**
     * Only stores the code; the adapter picks it up on the next update call.
     */
    public void setCode(String code) {
        this.code = code;
    }
}
