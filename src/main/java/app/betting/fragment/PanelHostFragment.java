/*
 * Hosts two child panels, a bet input panel and a secondary panel, in one container and shows only
 * one at a time. The state field picks which panel showPanel displays, and onConfirm3 swaps
 * between them and reports the new side to a PanelListener. Setters keep the code, range and
 * address in fields, so a child created later receives them, and they also update any child
 * already added. The child callbacks go back out through the same listener. onViewReady sets code
 * and the initial state, which showPanel and onConfirm3 then read.
 */
package app.betting.fragment;

import com.alpha.book.R;

import app.base.AnnouncementDialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.captcha.LotteryHelper;
import core.AppConfig;

public class PanelHostFragment extends AnnouncementDialog implements BetInputFragment.Listener, SecondaryFragment.FragmentCallback {

    private BetInputFragment primaryFragment;
    private SecondaryFragment secondaryFragment;
    private PanelListener listener;

    /**
     * Along with minValue, maxValue and address, this is cached so that a child fragment created
     * later is built with the latest values.
     */
    private String code;
    private double minValue;
    private double maxValue;
    private String address;
    // "1" while the secondary panel is the active one, "0" otherwise
    private String state;
    /**
     * Stands in for the primary panel's multiple-enabled flag while that panel is not added, and
     * seeds a newly created BetInputFragment.
     */
    private boolean expanded = false;

    /**
     * The code travels in the arguments bundle so that it survives recreation; onViewReady reads
     * it back into the code field.
     */
    public static PanelHostFragment withCode(String code) {
        PanelHostFragment fragment = new PanelHostFragment();
        Bundle args = new Bundle();
        args.putString("code", code);
        fragment.setArguments(args);
        return fragment;
    }

    public SecondaryFragment getSecondaryFragment() { return secondaryFragment; }

    /**
     * The address is stored for children that do not exist yet; a child that exists but is not
     * added keeps the address it was created with.
     */
    public void setAddress(String addr) {
        this.address = addr;
        if (primaryFragment != null && primaryFragment.isAdded()) {
            primaryFragment.showNumbers(addr);
        }
        if (secondaryFragment != null && secondaryFragment.isAdded()) {
            secondaryFragment.showZodiacs(addr);
        }
    }

    /**
     * raw is not stored in code, so a child created after this call is still built from the code
     * set by onViewReady or setCodeAndScale.
     */
    public void applyCode(String raw) {
        if (primaryFragment != null && primaryFragment.isAdded()) {
            primaryFragment.setCode(raw);
            primaryFragment.resetState();
            primaryFragment.updateTheme();
        }
        if (secondaryFragment != null && secondaryFragment.isAdded()) {
            secondaryFragment.setBetCode(raw);
            secondaryFragment.refresh();
            secondaryFragment.resetSelection();
        }
    }

    public void reload() {
        if (primaryFragment != null && primaryFragment.isAdded()) {
            primaryFragment.clearNumbersAndFocus();
        }
        if (secondaryFragment != null && secondaryFragment.isAdded()) {
            secondaryFragment.refreshChips();
        }
    }

    /**
     * When showing, state "1" picks the secondary panel and any other value, null included, picks
     * the primary. Each side is created if it is null, added if it is not attached, and otherwise
     * unhidden. When hiding, only one panel is hidden, and a visible secondary takes priority.
     */
    public void showPanel(boolean show) {
        FragmentTransaction trans;
        if (show) {
            trans = getChildFragmentManager().beginTransaction();
            if ("1".equals(state)) {
                if (secondaryFragment != null) {
                    if (!secondaryFragment.isAdded()) trans.add(R.id.panel_container, secondaryFragment);
                    else trans.show(secondaryFragment);
                } else {
                    secondaryFragment = SecondaryFragment.newInstance(code, minValue, maxValue, address);
                    secondaryFragment.setListener(this);
                    trans.add(R.id.panel_container, secondaryFragment);
                }
            } else {
                if (primaryFragment != null) {
                    if (!primaryFragment.isAdded()) trans.add(R.id.panel_container, primaryFragment);
                    else trans.show(primaryFragment);
                } else {
                    primaryFragment = BetInputFragment.newInstance(code, minValue, maxValue, address, expanded);
                    primaryFragment.setListener(this);
                    trans.add(R.id.panel_container, primaryFragment);
                }
            }
        } else {
            trans = getChildFragmentManager().beginTransaction();
            if (secondaryFragment != null && secondaryFragment.isVisible()) {
                trans.hide(secondaryFragment);
            } else if (primaryFragment != null && primaryFragment.isVisible()) {
                trans.hide(primaryFragment);
            }
        }
        // Allowing state loss lets this run after the host's state has been saved, at the cost
        // that the change may not be restored.
        trans.commitAllowingStateLoss();
    }

    public void setListener(PanelListener l) { this.listener = l; }

    /**
     * Only the primary panel gets the new range now; the secondary panel sees min and max only
     * when it is created.
     */
    public void setRange(double min, double max) {
        this.minValue = min;
        this.maxValue = max;
        if (primaryFragment != null && primaryFragment.isAdded()) primaryFragment.setAmount(min, max);
    }

    public void setLevel(int val) {
        if (primaryFragment != null && primaryFragment.isAdded()) primaryFragment.setMultiple(val);
    }

    @Override
    public void onConfirm() {
        onConfirm3();
    }

    /**
     * scale overwrites minValue, so it becomes the floor used by getMinValue and the minimum
     * passed to children created later.
     */
    public void setCodeAndScale(String code, double scale) {
        this.code = code;
        this.minValue = scale;
        if (primaryFragment != null && primaryFragment.isAdded()) {
            primaryFragment.resetState();
            primaryFragment.setData(code, scale);
        }
        if (secondaryFragment != null && secondaryFragment.isAdded()) {
            secondaryFragment.refresh();
            secondaryFragment.setYear(code);
        }
    }

    public void setScale(double val) {
        if (primaryFragment != null && primaryFragment.isAdded()) {
            primaryFragment.updatePayout(val);
        }
    }

    public boolean isNotExpanded() { return !expanded; }

    /**
     * With no added primary panel this reports true.
     */
    public boolean isTopPanelHidden() {
        if (primaryFragment != null && primaryFragment.isAdded()) {
            return primaryFragment.isMultipleChecked();
        } else return true;
    }

    /**
     * Copying the flag into expanded means a primary panel recreated later starts in the same
     * mode.
     */
    public boolean syncExpanded() {
        if (primaryFragment != null && primaryFragment.isAdded()) {
            expanded = primaryFragment.isMultipleEnabled();
            return primaryFragment.isMultipleEnabled();
        } else {
            return expanded;
        }
    }

    /**
     * Defaults are 1 here and 0 in getBottomLevel when the primary panel is absent.
     */
    public int getTopLevel() {
        if (primaryFragment != null && primaryFragment.isAdded()) return primaryFragment.getCount();
        else return 1;
    }

    public int getBottomLevel() {
        if (primaryFragment != null && primaryFragment.isAdded()) return primaryFragment.getMultiple();
        else return 0;
    }

    /**
     * The result is the larger of the panel's amount and minValue; for example, an amount of 5
     * with a minValue of 10 gives 10. Without the panel, the helper's string is parsed, and
     * Double.parseDouble throws if it is null or not numeric.
     */
    public double getMinValue() {
        if (primaryFragment != null && primaryFragment.isAdded()) {
            return Math.max(primaryFragment.getAmount(), minValue);
        } else {
            return Double.parseDouble(LotteryHelper.getLocaleFlag(getContext()));
        }
    }

    public boolean isExpandedState() {
        if (primaryFragment != null && primaryFragment.isAdded()) return primaryFragment.isMultipleEnabled();
        else return expanded;
    }

    @Override
    public void onConfirm3() {
        // The swap starts from whichever panel is visible. If neither is visible, the transaction
        // is empty and state is unchanged, yet the listener below is still notified with the
        // current state.
        FragmentTransaction trans = getChildFragmentManager().beginTransaction();

        if (primaryFragment != null && primaryFragment.isVisible()) {
            trans.hide(primaryFragment);
            state = "1";
            if (secondaryFragment != null) {
                if (!secondaryFragment.isAdded()) trans.add(R.id.panel_container, secondaryFragment);
                else trans.show(secondaryFragment);
            } else {
                secondaryFragment = SecondaryFragment.newInstance(code, minValue, maxValue, address);
                secondaryFragment.setListener(this);
                trans.add(R.id.panel_container, secondaryFragment);
            }
        } else if (secondaryFragment != null && secondaryFragment.isVisible()) {
            trans.hide(secondaryFragment);
            state = "0";
            if (primaryFragment != null) {
                if (!primaryFragment.isAdded()) trans.add(R.id.panel_container, primaryFragment);
                else trans.show(primaryFragment);
            } else {
                primaryFragment = BetInputFragment.newInstance(code, minValue, maxValue, address, expanded);
                primaryFragment.setListener(this);
                trans.add(R.id.panel_container, primaryFragment);
            }
        }
        trans.commitAllowingStateLoss();
        // Reports true when the secondary panel is now active.
        if (listener != null) listener.onExpandedChanged("1".equals(state));
    }

    public boolean isSecondaryActive() {
        return "1".equals(state);
    }

    /**
     * Toggles the primary panel's multiple mode and reads the result back. Without that panel it
     * flips expanded directly, since isNotExpanded returns its negation; true becomes false.
     */
    public void syncTopPanel() {
        if (primaryFragment != null && primaryFragment.isAdded()) {
            primaryFragment.toggleMultiple();
            expanded = primaryFragment.isMultipleEnabled();
        } else {
            expanded = isNotExpanded();
        }
    }

    public void collapsePrimary() {
        if (primaryFragment != null && primaryFragment.isAdded()) primaryFragment.decrementMultiple();
    }

    public void resumePanels() {
        if (primaryFragment != null && primaryFragment.isAdded()) primaryFragment.clearAllFocus();
        if (secondaryFragment != null && secondaryFragment.isAdded()) secondaryFragment.releaseAmountFocus();
    }

    /**
     * Like stopSecondary and hideSecondary, this acts only while the secondary panel is visible,
     * not merely added.
     */
    public void pauseSecondary() {
        if (secondaryFragment != null && secondaryFragment.isVisible()) secondaryFragment.submitBet(false);
    }

    public void stopSecondary() {
        if (secondaryFragment != null && secondaryFragment.isVisible()) secondaryFragment.clearAmountFocus();
    }

    public void hideSecondary() {
        if (secondaryFragment != null && secondaryFragment.isVisible()) secondaryFragment.clearSelection();
    }

    /**
     * Without the feature flag, state is "0", so the primary panel is the first one shown.
     */
    @Override
    public void onViewReady(View view) {
        if (getArguments() != null) code = getArguments().getString("code");
        if (AppConfig.featureFlags.isEnabled(requireContext())) {
            state = AppConfig.lotteryStateProvider.getValue(requireContext());
        } else {
            state = "0";
        }
    }

    /**
     * These child callbacks are passed to the listener unchanged, apart from onClearAll, which
     * becomes onFragmentReady. Each one is dropped when no listener is set.
     */
    @Override
    public void onAmountChanged(double val) {
        if (listener != null) listener.setAmountText(val);
    }

    @Override
    public void onAmountUpdated(boolean deduct, String amount) {
        if (listener != null) listener.setAmount(deduct, amount);
    }

    @Override
    public void onCountChanged(int count, int amount) {
        if (listener != null) listener.onRangeChanged(count, amount);
    }

    @Override
    public void onClearAll() {
        if (listener != null) listener.onFragmentReady();
    }

    @Override
    public void onMultipleChanged(int val) {
        if (listener != null) listener.onLevelChanged(val);
    }

    public interface PanelListener {
        void setAmountText(double val);
        void onRangeChanged(int count, int amount);
        void onFragmentReady();
        void onLevelChanged(int val);
        void onExpandedChanged(boolean state);
        void setAmount(boolean deduct, String amount);
    }

    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_lottery, container, false);
    }

}
