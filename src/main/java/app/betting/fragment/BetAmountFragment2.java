/*
 * Runs a bet-amount panel with an amount text field, a grid of preset amount tiles, and a
 * horizontal strip of chips showing the chosen numbers or zodiac icons. newInstance packs the bet
 * code, single-bet limit and chip text into arguments, and initView reads them back. initView then
 * restores any remembered amount from AppConfig.savedAmount, builds the chip strip and the tile
 * grid, and applies the theme. Tapping a tile adds its amount to total and reports it through
 * BetAmountListener, and editing tile values rewrites AppConfig.amountList. The useInCredit switch
 * decides whether the typed amount is kept in savedAmount, and onResume copies that value back
 * into the field.
 */
package app.betting.fragment;

import app.captcha.ViewUtils;
import app.captcha.LotteryHelper;

import com.alpha.book.R;

import app.adapter.NumberAdapter;
import app.adapter.BetAmountAdapter;

import base.BaseBindingFragment;

import com.alpha.book.databinding.BetAmountBinding;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alpha.origin.entity.betting.BallEntity;
import com.alpha.origin.entity.betting.SelectableItem;

import core.AppConfig;
import config.AmountLimits;

import util.DeviceUtils2;
import util.MoneyUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serves as the click handler for the three footer buttons and as the commit listener for tile
 * edits made in the amount adapter.
 */
public class BetAmountFragment2 extends BaseBindingFragment<BetAmountBinding> implements View.OnClickListener, BetAmountAdapter.AmountCommitListener {

    private static final String KEY_CODE = "code";
    private static final String KEY_TURNOVER = "count";
    private static final String KEY_SINGLE_BET_LIMIT = "singleBetLimit";
    /**
     * Holds the comma-separated chip text that initView passes to showZodiacs.
     */
    private static final String KEY_ZODIAC = "number";

    private BetAmountListener listener;
    private NumberAdapter chipAdapter;
    private BetAmountAdapter numberAdapter;
    /**
     * One SelectableItem per tile, in the same order as amounts; setupNumberSelection rebuilds it,
     * so every rebuild starts with all tiles unselected.
     */
    private List<SelectableItem> items;
    /**
     * Tile amounts as strings, index-aligned with items; entries stay as loaded until
     * onAmountCommitted replaces one with String.valueOf of a double.
     */
    private String[] amounts;
    private String year;
    private String betCode;
    private boolean zodiacEnabled = false;
    private final List<String> zodiacNames = Arrays.asList(LotteryHelper.zodiacNames);
    /**
     * Icon resource ids indexed by each name's position in zodiacNames; slots stay 0 unless
     * initView fills them.
     */
    private final int[] zodiacResIds = new int[12];
    /**
     * Zero means no cap, because the text watcher only clamps when the limit is positive.
     */
    private double singleBetLimit;
    /**
     * Running sum of tapped tile amounts; clearSelection resets it to 0 and setTotal overwrites
     * it.
     */
    double total = 0;

    public interface BetAmountListener {
        void onConfirm();

        void onClearAll();

        void onAmountUpdated(boolean forceToSave, String amount);
    }

    /**
     * The number argument is stored only when non-empty, so with no chip text initView reads null
     * and skips showZodiacs.
     */
    public static BetAmountFragment2 newInstance(String betCode, double turnover, double singleBetLimit, String number) {
        Bundle args = new Bundle();
        args.putString(KEY_CODE, betCode);
        args.putDouble(KEY_TURNOVER, turnover);
        args.putDouble(KEY_SINGLE_BET_LIMIT, singleBetLimit);
        if (!TextUtils.isEmpty(number)) {
            args.putString(KEY_ZODIAC, number);
        }
        BetAmountFragment2 fragment = new BetAmountFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(BetAmountListener listener) {
        this.listener = listener;
    }

    public void setBetCode(String betCode) {
        this.betCode = betCode;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public void setYear(String year) {
        this.year = year;
    }

    /**
     * Empties the chips and rebuilds the tile grid with a new adapter, so every tile comes back
     * unselected; total is left as it was.
     */
    public void refresh() {
        resetChips();
        setBusy(false);
        applyTheme();
        setupNumberSelection();
    }

    public void refreshChips() {
        resetChips();
    }

    @Override
    public void initView() {
        binding.submitButton.setOnClickListener(this);
        binding.confirmButton.setOnClickListener(this);
        binding.clearButton.setOnClickListener(this);

        // Zodiac icons are loaded only in this mode; otherwise zodiacResIds stays all zero and
        // showZodiacs never reads it.
        zodiacEnabled = LotteryHelper.isNonChineseLocale(requireActivity());
        if (zodiacEnabled) {
            TypedArray ta = getResources().obtainTypedArray(R.array.zodiacIcons);
            for (int i = 0; i < ta.length(); i++) zodiacResIds[i] = ta.getResourceId(i, 0);
            ta.recycle();
        }

        double initialAmount = 0;
        String zodiacList = null;

        if (getArguments() != null) {
            betCode = getArguments().getString(KEY_CODE);
            // The starting amount is AmountLimits.minAmount only when arguments exist; with no
            // arguments it stays 0 unless a saved amount is found below.
            initialAmount = AmountLimits.minAmount;
            zodiacList = getArguments().getString(KEY_ZODIAC);

            double limit = getArguments().getDouble(KEY_SINGLE_BET_LIMIT, 0);
            // A non-positive limit leaves singleBetLimit unchanged, which is 0 (no cap) on a fresh
            // fragment.
            if (limit > 0) singleBetLimit = limit;
        }

        // Large screens hide the chip strip and use the left label; other screens show the strip
        // and use the right label.
        if (DeviceUtils2.isLargeScreen(requireContext())) {
            ViewUtils.setVisible(binding.chipContainer, false);
            binding.textToBet.setText(AppConfig.leftLabel.get(requireActivity()));
        } else {
            ViewUtils.setVisible(binding.chipContainer, true);
            binding.textToBet.setText(AppConfig.rightLabel.get(requireActivity()));
        }

        binding.turnoverText.setText(R.string.turnover);
        binding.confirmButton.setText(R.string.confirm);

        // A remembered amount turns the switch on and replaces the starting amount; the listener
        // hears about it only if setListener was called before initView.
        String saved = AppConfig.savedAmount.get(requireContext());
        if (!TextUtils.isEmpty(saved)) {
            binding.useInCredit.setChecked(true);
            initialAmount = Double.parseDouble(saved);
            if (this.listener != null) listener.onAmountUpdated(false, saved);
        } else {
            binding.useInCredit.setChecked(false);
        }

        // The field is filled before setupListeners attaches the text watcher, so this first
        // setText never writes to savedAmount.
        binding.toBet.setText(MoneyUtils.format(initialAmount));

        // setupChipList must run before showZodiacs below, because showZodiacs hands its balls to
        // chipAdapter and drops them while the adapter is null.
        setupChipList();
        setupListeners();
        setupNumberSelection();
        // The year field is given the bet code, and showZodiacs tests that value with
        // is6hcLottery.
        setYear(betCode);

        if (!TextUtils.isEmpty(zodiacList)) showZodiacs(zodiacList);
        applyTheme();
    }

    /**
     * Builds chip balls from comma-separated text. In zodiac mode for a 6hc code, "X,Y" with
     * neither a known name gives X, ",", Y, "," and then the trailing comma is dropped, leaving X,
     * ",", Y. Known names give icon balls with no separator between them. In any other mode the
     * whole string becomes one text ball. Empty text yields an empty list, which clears the strip.
     */
    public void showZodiacs(String number) {
        List<BallEntity> ballList = new ArrayList<>();
        if (zodiacEnabled && LotteryHelper.is6hcLottery(this.year)) {
            if (!TextUtils.isEmpty(number)) {
                String[] zodiacs = number.split(",");
                for (String zodiac : zodiacs) {
                    int zodiacIndex = zodiacNames.indexOf(zodiac);
                    BallEntity ball = new BallEntity();
                    // Known zodiac names are shown as icons; any other text is followed by a comma
                    if (zodiacIndex > -1 && zodiacIndex < zodiacResIds.length) ball.setZodiacResId(zodiacResIds[zodiacIndex]);
                    else {
                        ball.setText(zodiac);
                        ballList.add(ball);
                        ball = new BallEntity();
                        ball.setText(",");
                    }
                    ballList.add(ball);
                }
                // The icon check runs first, so the comma text comparison is only reached for text
                // balls.
                if (ballList.get(ballList.size() - 1).getZodiacResId() <= 0 && ballList.get(ballList.size() - 1).getText().equals(","))
                    ballList.remove(ballList.size() - 1);
            }
        } else {
            BallEntity ball = new BallEntity();
            if (!TextUtils.isEmpty(number)) {
                ball.setText(number);
                ballList.add(ball);
            }
        }

        // Before setupChipList runs, chipAdapter is null and the balls are discarded.
        if (chipAdapter != null) chipAdapter.setItems(ballList);
    }

    public void resetChips() {
        if (chipAdapter != null) {
            List<BallEntity> ballList = new ArrayList<>();
            chipAdapter.setItems(ballList);
        }
    }

    /**
     * Needs setupNumberSelection to have run so numberAdapter exists; resets total without
     * notifying the listener.
     */
    public void clearSelection() {
        for (SelectableItem item : numberAdapter.getItems()) {
            if (item.isSelected()) item.setSelected(false);
        }
        numberAdapter.notifyDataSetChanged();
        this.total = 0;
    }

    private void setupListeners() {
        binding.toBet.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Example: with a limit of 500, typing 800 replaces the text with "500.0" and
                    // moves the cursor to the end. That setText runs this watcher again, and since
                    // 500.0 is not above the limit, it falls through to the saving branches.
                    if (singleBetLimit > 0 && !TextUtils.isEmpty(s) && Double.parseDouble(s.toString()) > singleBetLimit) {
                        String bet = String.valueOf(singleBetLimit);
                        binding.toBet.setText(bet);
                        binding.toBet.setSelection(bet.length());
                    } else if (binding.useInCredit.isChecked()) {
                        if (!TextUtils.isEmpty(s)) {
                            if (!s.toString().equals(AppConfig.savedAmount.get(requireContext()))) {
                                AppConfig.savedAmount.set(s.toString(), requireContext());
                            }
                        } else AppConfig.savedAmount.clear(requireContext());
                    } else AppConfig.savedAmount.clear(requireContext());
                } catch (Exception e) { e.printStackTrace(); }
            }
        });
        binding.toBet.setOnFocusChangeListener((v, hasFocus) -> onAmountFocusChanged(v, hasFocus));
        binding.useInCredit.setOnCheckedChangeListener((v, isChecked) -> onCheckChanged(v, isChecked));
    }

    private void setupChipList() {
        // The two swipe views are attached to the chip list as its left and right views.
        binding.numberList.setLeftView(binding.leftSwipe);
        binding.numberList.setRightView(binding.rightSwipe);
        binding.numberList.setHasFixedSize(true);
        binding.numberList.setItemAnimator(new DefaultItemAnimator());
        chipAdapter = new NumberAdapter();
        binding.numberList.setAdapter(chipAdapter);
    }

    private void setupNumberSelection() {
        // Tile i takes amounts[i], so the stored comma list needs at least as many entries as
        // R.array.amountIcons has icons.
        List<String> amountArray = new ArrayList<>(Arrays.asList(AppConfig.amountList.get(requireContext()).split(",")));
        amounts = amountArray.toArray(new String[0]);
        // Shows the tile selection area and hides the grid container.
        ViewUtils.setVisible(binding.containerSelection, true);
        ViewUtils.setVisible(binding.gridContainer, false);

        TypedArray ta = getResources().obtainTypedArray(R.array.amountIcons);
        int numList = ta.length();
        items = new ArrayList<>();
        for (int i = 0; i < numList; i++) {
            SelectableItem item = new SelectableItem();
            item.setAmount(Double.parseDouble(amounts[i]));
            item.setResId(ta.getResourceId(i, 0));
            items.add(item);
        }
        ta.recycle();
        // Tiles are laid out three per row.
        binding.amountList.setLayoutManager(new GridLayoutManager(requireContext(), 3, GridLayoutManager.VERTICAL, false));
        numberAdapter = new BetAmountAdapter(0);
        numberAdapter.setPlayCode(this.betCode);
        numberAdapter.setAmountListener(this);
        // The adapter gets the limit in effect at the time of the call; a later change reaches it
        // only after another rebuild.
        numberAdapter.setMaxAmount(singleBetLimit);
        numberAdapter.setItems(items);
        numberAdapter.setClickListener(position -> onNumberSelected(position));
        binding.amountList.setAdapter(numberAdapter);
        binding.selectorButton.setOnClickListener(v -> onSelectAllClicked(v));
    }

    /**
     * Out-of-range positions are ignored. Each tap adds the tile's amount to total, even for a
     * tile already selected. Example with amounts "10,50,100": tapping tile 0 and then tile 2
     * gives 110, reported as "110.0". A zero total is reported as an empty string.
     */
    private void onNumberSelected(int number) {
        if (numberAdapter != null && numberAdapter.getItemCount() > number && number > -1) {
            if (!numberAdapter.getItem(number).isSelected()) {
                numberAdapter.getItem(number).setSelected(!numberAdapter.getItem(number).isSelected());
                numberAdapter.notifyDataSetChanged();
            }
            this.total = this.total + Double.parseDouble(amounts[number]);
            if (this.listener != null) this.listener.onAmountUpdated(false, total > 0 ? String.valueOf(total) : "");
        }
    }

    private void onSelectAllClicked(View v) {
        toggleSelectAll();
    }

    /**
     * Losing focus raises a value below AmountLimits.minAmount up to that minimum. Gaining focus
     * empties the field, and through the text watcher that empty text also clears savedAmount
     * whatever the switch state.
     */
    private void onAmountFocusChanged(View v, boolean hasFocus) {
        if (!hasFocus) {
            if (!TextUtils.isEmpty(binding.toBet.getText())) {
                if (Double.parseDouble(binding.toBet.getText().toString()) < AmountLimits.minAmount) {
                    String bet = String.valueOf(AmountLimits.minAmount);
                    binding.toBet.setText(bet);
                    binding.toBet.setSelection(bet.length());
                }
            }
        } else binding.toBet.setText("");
    }

    /**
     * Clearing focus first applies the minimum-amount correction, so the value saved below is the
     * corrected text.
     */
    private void onCheckChanged(CompoundButton v, boolean isChecked) {
        clearAmountFocus();
        if (isChecked) {
            if (!TextUtils.isEmpty(binding.toBet.getText())) {
                if (!binding.toBet.getText().toString().equals(AppConfig.savedAmount.get(requireContext()))) {
                    AppConfig.savedAmount.set(binding.toBet.getText().toString(), requireContext());
                }
            } else AppConfig.savedAmount.clear(requireContext());
        } else AppConfig.savedAmount.clear(requireContext());
    }

    /**
     * Buttons are matched by id. The clear button writes "0" to defaultAmount and then fires the
     * same onConfirm callback as the confirm button.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == binding.submitButton.getId()) {
            clearAmountFocus();
            submitBet(true);
        } else if (v.getId() == binding.confirmButton.getId()) {
            clearAmountFocus();
            if (this.listener != null) this.listener.onConfirm();
        } else if (v.getId() == binding.clearButton.getId()) {
            clearAmountFocus();
            AppConfig.defaultAmount.set("0", requireContext());
            if (this.listener != null) this.listener.onConfirm();
        }
    }

    @Override
    public void onAmountCommitted(int numberId) {
        StringBuilder amount = new StringBuilder();
        if (!String.valueOf(numberAdapter.getItems().get(numberId).getAmount()).equals(amounts[numberId])) {
            amounts[numberId] = String.valueOf(numberAdapter.getItems().get(numberId).getAmount());
            items.get(numberId).setAmount(numberAdapter.getItems().get(numberId).getAmount());
        }

        for (int i = 0; i < amounts.length; i++) {
            if (i == amounts.length - 1) amount.append(amounts[i]);
            else amount.append(amounts[i]).append(",");
        }
        AppConfig.amountList.set(amount.toString(), requireContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        String savedAmount = AppConfig.savedAmount.get(requireContext());
        if (!TextUtils.isEmpty(savedAmount)) {
            binding.useInCredit.setChecked(true);
            if (!TextUtils.isEmpty(binding.toBet.getText())) {
                if (!binding.toBet.getText().toString().equals(savedAmount)) {
                    binding.toBet.setText(savedAmount);
                    binding.toBet.setSelection(savedAmount.length());
                }
            } else {
                binding.toBet.setText(savedAmount);
                binding.toBet.setSelection(savedAmount.length());
			}
        } else binding.useInCredit.setChecked(false);
        if (DeviceUtils2.isLargeScreen(requireContext())) setupNumberSelection();
    }

    /**
     * Both focus methods only clear focus, and clearing focus triggers the minimum-amount
     * correction in onAmountFocusChanged.
     */
    public void releaseAmountFocus() {
        binding.toBet.clearFocus();
    }

    public void clearAmountFocus() {
        binding.toBet.clearFocus();
    }

    public void submitBet(boolean isManual) {}

    public void setBusy(boolean busy) {}

    /**
     * Unselects every tile and resubmits the list; total and the listener are left untouched.
     */
    public void resetSelection() {
        if (numberAdapter != null) {
            for (SelectableItem item : items) item.setSelected(false);
            numberAdapter.setItems(items);
        }
    }

    /**
     * The button's label holds the mode. While it reads select_all, a click enters edit mode and
     * unselects the tiles. Otherwise a click leaves edit mode, reloads items and calls onClearAll
     * without a null check, so a listener must be set by then.
     */
    private void toggleSelectAll() {
        if (binding.selectorButton.getText().toString().equals(getString(R.string.select_all))) {
            binding.selectorButton.setText(getString(R.string.deselect_all));
            binding.selectorButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorOnSurface));
            for (SelectableItem item : numberAdapter.getItems()) {
                if (item.isSelected()) item.setSelected(false);
            }
            numberAdapter.setEditMode(true);
        } else {
            binding.selectorButton.setText(getString(R.string.select_all));
            binding.selectorButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorAccent));
            numberAdapter.setEditMode(false);
            numberAdapter.setItems(items);
            this.listener.onClearAll();
        }
        numberAdapter.notifyDataSetChanged();
    }

    @Override
    public BetAmountBinding inflateBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return BetAmountBinding.inflate(inflater, container, false);
    }

    /**
     * The dark palette applies only when dark mode is on and isKsanLottery accepts the bet code;
     * every other case uses the light palette.
     */
    private void applyTheme() {
        boolean isDark = DeviceUtils2.isDarkMode(requireContext());
        if (isDark && LotteryHelper.isKsanLottery(betCode)) {
            binding.outerPanel.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.bg_selected_panel));
            binding.body.setBackground(ContextCompat.getDrawable(requireContext(), R.color.surface));
            binding.chipContainer.setBackground(ContextCompat.getDrawable(requireContext(), R.color.surface));
            binding.gridContainer.setBackground(ContextCompat.getDrawable(requireContext(), R.color.surface));
            binding.containerSelection.setBackground(ContextCompat.getDrawable(requireContext(), R.color.surface));
            binding.title.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorOnPrimary));
            binding.amountCaption.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorOnPrimary));
            binding.textToBet.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorOnPrimary));
            binding.turnoverText.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorOnPrimary));
            binding.confirmButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorSurface));
            binding.containerConfirm.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.bg_button_selected));
            ImageViewCompat.setImageTintList(binding.clearButton, ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.colorOnPrimary)));
            binding.useInCreditText.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorOnPrimary));
            binding.useInCredit.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorOnPrimary));
            binding.selectorButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorSurface));
        } else {
            binding.outerPanel.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.bg_panel));
            binding.body.setBackground(ContextCompat.getDrawable(requireContext(), R.color.colorOnPrimary));
            binding.chipContainer.setBackground(ContextCompat.getDrawable(requireContext(), R.color.colorOnPrimary));
            binding.gridContainer.setBackground(ContextCompat.getDrawable(requireContext(), R.color.colorOnPrimary));
            binding.containerSelection.setBackground(ContextCompat.getDrawable(requireContext(), R.color.colorOnPrimary));
            binding.title.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorOnSurface));
            binding.amountCaption.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorOnSurface));
            binding.turnoverText.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorOnSurface));
            binding.confirmButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorOnPrimary));
            binding.containerConfirm.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.bg_button));
            ImageViewCompat.setImageTintList(binding.clearButton, null);
            binding.useInCreditText.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorOnSurface));
            binding.useInCredit.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorSecondary));
            binding.selectorButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorAccent));
        }

        // Compact layout hides the footer and separator, removes the outer margins and swaps the
        // panel drawable for a flat color. Otherwise a 6dp top margin is used and bg_panel is set
        // again, replacing the dark-branch panel drawable in both themes.
        if (AppConfig.compactLayout.get(requireContext())) {
            ViewUtils.setVisible(binding.footer, false);
            ViewUtils.setVisible(binding.separator, false);
            // The cast requires the outer panel's layout params to be FrameLayout.LayoutParams.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) binding.outerPanel.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            binding.outerPanel.setLayoutParams(params);

            if (isDark && LotteryHelper.isKsanLottery(betCode)) {
                binding.outerPanel.setBackground(null);
                binding.outerPanel.setBackground(ContextCompat.getDrawable(requireContext(), R.color.surface));
            } else {
                binding.outerPanel.setBackground(null);
                binding.outerPanel.setBackground(ContextCompat.getDrawable(requireContext(), R.color.colorOnPrimary));
            }
        } else {
            ViewUtils.setVisible(binding.footer, true);
            ViewUtils.setVisible(binding.separator, true);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) binding.outerPanel.getLayoutParams();
            params.setMargins(0, ViewUtils.dpToPx(6.0F, requireContext()), 0, 0);
            binding.outerPanel.setLayoutParams(params);
            binding.outerPanel.setBackground(null);
            binding.outerPanel.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.bg_panel));
        }
    }
}
