/*
 * Shows a vertical list of bet options built from the zodiac names and their icons, plus two
 * optional rows: preset amount chips, for one game id only, and a grid of operator buttons.
 * initView reads the bundle from newInstance, decides which rows are visible, and then builds the
 * option list. User actions go out through OptionsListener: chip toggles report the new chip sum,
 * button taps report their index, and the option adapter's selection changes are relayed. Setters
 * that forward to an adapter skip the call while that adapter is still null.
 */
package app.betting.fragment;

import adapter.AmountAdapter;
import app.adapter.BetGridAdapter;
import app.adapter.OperatorAdapter;

import base.BaseBindingFragment;

import com.alpha.book.databinding.FragmentBetOptionsBinding;

import app.captcha.LotteryHelper;
import app.captcha.ViewUtils;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alpha.origin.entity.betting.BetGroup;
import com.alpha.origin.entity.betting.BetOperator;
import com.alpha.origin.entity.betting.SelectableItem;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import com.alpha.book.R;

import util.DeviceUtils2;

import java.util.ArrayList;
import java.util.List;

public class BetOptionsFragment extends BaseBindingFragment<FragmentBetOptionsBinding> implements BetGridAdapter.SelectionListener {
    private AmountAdapter gridAdapter;
    private BetGridAdapter optionAdapter;
    private OperatorAdapter buttonAdapter;
    /**
     * Chip labels by position: chip i adds amounts[i] to the reported sum.
     */
    private final String[] amounts = new String[]{"1", "10", "100", "1000", "5000", "10000", "50000"};
    private OptionsListener listener;

    /**
     * The ratio comes from the "value" argument.
     */
    private void setupOptionRecycler(double ratio, long used) {
        // Builds one BetOperator per zodiac name, taking icon i from both typed arrays, so the
        // arrays follow the order of the names. Both arrays are recycled once the ids are copied.
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity());
        binding.optionRecycler.setLayoutManager(layoutManager);
        String[] ksanZodiacs = LotteryHelper.zodiacNames;
        TypedArray selectedIcons = getResources().obtainTypedArray(R.array.operator_selected_icons);
        TypedArray unselectedIcons = getResources().obtainTypedArray(R.array.operator_unselected_icons);

        List<BetOperator> items = new ArrayList<>();

        int i = 0;
        for (String zodiac : ksanZodiacs) {
            BetOperator option = new BetOperator();
            option.setSelected(false);
            option.setOperator(zodiac);
            option.setSelectedIcon(selectedIcons.getResourceId(i, 0));
            option.setUnselectedIcon(unselectedIcons.getResourceId(i, 0));
            items.add(option);
            i++;
        }
        selectedIcons.recycle();
        unselectedIcons.recycle();

        // The adapter is built with the operators and used count and is given the ratio. The
        // "data" group list from the arguments is handed over afterwards, when present.
        optionAdapter = new BetGridAdapter(items, used);
        optionAdapter.setListener(this);
        optionAdapter.setBallRatio(ratio);
        binding.optionRecycler.setAdapter(optionAdapter);

        if (getArguments() != null) {
            List<BetGroup> data = getArguments().getParcelableArrayList("data");
            if (data != null) {
                optionAdapter.setItems(data);
            }
        }

        binding.optionRecycler.setItemAnimator(null);

        // Each call adds another divider; initView is its only caller in this class.
        binding.optionRecycler.addItemDecoration(new VerticalDividerItemDecoration
                .Builder(requireActivity())
                .colorResId(R.color.divider)
                .drawable(R.drawable.option_divider)
                .build());
    }

    /**
     * Builds the horizontal chip row from the pad or phone icon array, with taps going to
     * toggleGridItem. initView calls it only for the game id it checks, so gridAdapter stays null
     * otherwise.
     */
    private void setupBetTypeGrid() {
        List<SelectableItem> amountList = new ArrayList<>();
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
            amountList.add(selectableItem);
        }
        array.recycle();

        binding.amountRecycler.setHasFixedSize(true);
        binding.amountRecycler.setItemAnimator(null);

        binding.amountRecycler.addItemDecoration(new HorizontalDividerItemDecoration
                .Builder(requireContext())
                .colorResId(R.color.divider)
                .drawable(R.drawable.amount_divider)
                .build());

        binding.amountRecycler.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));

        gridAdapter = new AmountAdapter(0);
        gridAdapter.setItems(amountList);
        gridAdapter.setItemClickListener(this::toggleGridItem);
        binding.amountRecycler.setAdapter(gridAdapter);
    }

    /**
     * Flips the tapped chip and reports the new sum of all selected chips; for example, chips 1
     * and 3 selected give 10 + 1000 = 1010. The length check keeps the listener call within the
     * amounts array.
     */
    private void toggleGridItem(int position) {
        if (gridAdapter != null && gridAdapter.getItemCount() > position && position > -1) {
            gridAdapter.getItem(position).setSelected(!gridAdapter.getItem(position).isSelected());
            gridAdapter.notifyDataSetChanged();
            if (listener != null && amounts.length > position) {
                listener.onAmountChanged(getSelectedSum());
            }
        }
    }

    /**
     * Flips the button's selected state without redrawing the grid; notifyButtonsChanged does the
     * redraw. The listener gets the position after the flip.
     */
    private void toggleButtonItem(int position) {
        buttonAdapter.getItem(position).setSelected(!buttonAdapter.getItem(position).isSelected());
        if (listener != null) {
            listener.onButtonClick(position);
        }
    }

    /**
     * Bundle keys: "type" holds the button flag, "code" and "id" the lottery and game, "value" the
     * ratio, "date" the used count, "format" the bonus rate, and "data" and "btn" the lists. data
     * must not be null, since it is copied into a new ArrayList. buttonItems is stored only when
     * given.
     */
    public static BetOptionsFragment newInstance(boolean enableButtons, String lottery, String game, double ratio, List<BetGroup> data, List<BetOperator> buttonItems, double bonusRate, long used) {
        Bundle bundle = new Bundle();
        BetOptionsFragment fragment = new BetOptionsFragment();
        bundle.putBoolean("type", enableButtons);
        bundle.putString("code", lottery);
        bundle.putString("id", game);
        bundle.putDouble("value", ratio);
        bundle.putLong("date", used);
        bundle.putParcelableArrayList("data", new ArrayList<>(data));
        if (buttonItems != null) {
            bundle.putParcelableArrayList("btn", new ArrayList<>(buttonItems));
        }
        bundle.putDouble("format", bonusRate);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Sums amounts[i] over the selected chips by index. gridAdapter must already exist, since it
     * is read without a null check.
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

    /**
     * The index is passed on as the adapter's selected-count value.
     */
    public void selectOption(int index) {
        if (optionAdapter != null) {
            optionAdapter.setSelectedCountValue(index);
        }
    }

    public void clearSelection() {
        if (gridAdapter != null && gridAdapter.getItems() != null) {
            for (SelectableItem item : gridAdapter.getItems()) {
                item.setSelected(false);
            }
            gridAdapter.notifyDataSetChanged();
        }
    }

    public void notifyButtonsChanged() {
        if (buttonAdapter != null) {
            buttonAdapter.notifyDataSetChanged();
        }
    }

    /**
     * setGridVisible(false) makes the option list visible before its groups are replaced.
     */
    public void setGridItems(List<BetGroup> group) {
        setGridVisible(false);
        if (optionAdapter != null) {
            optionAdapter.setItems(group);
        }
    }

    @Override
    public void initView() {
        binding.getRoot().setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.panel_background));

        // Without arguments, the button row is hidden and no chip row is built. With arguments,
        // buttons load from "btn" only when "type" is true.
        boolean buttonsVisible = false;

        String code = null;
        String game = null;
        // When an argument is absent, the ratio, rate and used count stay 0.
        double ratio = 0.0f;
        double bonusRate = 0.0f;
        long used = 0;

        if (getArguments() != null) {
            buttonsVisible = getArguments().getBoolean("type", false);
            if (buttonsVisible) {
                setButtons(getArguments().getParcelableArrayList("btn"));
            }
            game = getArguments().getString("id");
            code = getArguments().getString("code");
            ratio = getArguments().getDouble("value", 0.0f);
            bonusRate = getArguments().getDouble("format", 0.0f);
            used = getArguments().getLong("date", 0L);

            // The amount chips are only shown for this game id
            if (LotteryHelper.isKsanLottery(code) && "2060102".equals(game)) {
                ViewUtils.setVisible(binding.amountRecycler, true);
                setupBetTypeGrid();
            } else {
                ViewUtils.setVisible(binding.amountRecycler, false);
            }
        } else {
            ViewUtils.setVisible(binding.buttonLayout, false);
        }
        ViewUtils.setVisible(binding.buttonLayout, buttonsVisible);

        // Runs last so it gets the ratio and used count read above.
        setupOptionRecycler(ratio, used);
    }

    public void updateItem(int index, BetGroup group) {
        if (optionAdapter != null) {
            optionAdapter.updateItem(index, group);
        }
    }

    @Override
    public FragmentBetOptionsBinding inflateBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentBetOptionsBinding.inflate(inflater, container, false);
    }

    /**
     * Relays the option adapter's selection change unchanged.
     */
    @Override
    public void onSelectionChanged(int selectedCount, int checkLimit) {
        if (listener != null) {
            listener.onRangeChanged(selectedCount, checkLimit);
        }
    }

    public interface OptionsListener {
        void onAmountChanged(double amount);

        void onButtonClick(int index);

        void onRangeChanged(int selectedCount, int checkLimit);
    }

    /**
     * Shows the option list, then sets the selected count and uses the third argument as the check
     * limit, before handing over the groups.
     */
    public void setItemsWithSelection(List<BetGroup> group, int selectedCount, int value) {
        setGridVisible(false);
        if (optionAdapter != null) {
            optionAdapter.setSelectedCountValue(selectedCount);
            optionAdapter.setCheckLimit(value);
            optionAdapter.setItems(group);
        }
    }

    /**
     * Selects exactly the chips whose indices are in positions: [0, 2] selects chips 0 and 2, and
     * null or empty positions clear every chip. The listener is not told of the change.
     */
    public void restoreSelection(double amount, List<Integer> positions) {
        if (gridAdapter == null) {
            return;
        }
        if (positions != null && positions.size() > 0 && gridAdapter.getItemCount() > 0) {
            for (int i = 0; i < gridAdapter.getItemCount(); i++) {
                gridAdapter.getItem(i).setSelected(positions.contains(i));
            }
        } else {
            for (int i = 0; i < gridAdapter.getItemCount(); i++) {
                gridAdapter.getItem(i).setSelected(false);
            }
        }
        gridAdapter.notifyDataSetChanged();
    }

    public void setListener(OptionsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Passes the amount to the adapter as its ball ratio, the same setting setupOptionRecycler
     * makes from the ratio argument.
     */
    public void setAmount(double amount) {
        if (optionAdapter != null) {
            optionAdapter.setBallRatio(amount);
        }
    }

    /**
     * true hides the option list and false shows it.
     */
    public void setGridVisible(boolean visible) {
        ViewUtils.setVisible(binding.optionRecycler, !visible);
    }

    /**
     * Creates the adapter and its tap handler once, then on each call swaps in the buttons and
     * sets one column per button, so they sit in a single row. A null list keeps the current
     * buttons.
     */
    public void setButtons(List<BetOperator> buttons) {
        if (buttons == null) {
            return;
        }
        if (buttonAdapter == null) {
            buttonAdapter = new OperatorAdapter(requireActivity());
            buttonAdapter.setItemClickListener(this::toggleButtonItem);
        }
        buttonAdapter.setItems(buttons);
        binding.buttonGrid.setNumColumns(buttons.size());
        binding.buttonGrid.setAdapter(buttonAdapter);
    }

    /**
     * The index becomes the check limit, then the whole list is redrawn.
     */
    public void setOptionPosition(int index) {
        if (optionAdapter != null) {
            optionAdapter.setCheckLimit(index);
            optionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Hiding leaves the current buttons in the adapter; showing also loads the given list.
     */
    public void setButtonsVisible(boolean enableButtons, List<BetOperator> buttons) {
        ViewUtils.setVisible(binding.buttonLayout, enableButtons);
        if (enableButtons) {
            setButtons(buttons);
        }
    }

    /**
     * Null until setButtons has created the adapter.
     */
    public List<BetOperator> getButtonItems() {
        if (buttonAdapter != null) {
            return buttonAdapter.getItems();
        }
        return null;
    }
}
