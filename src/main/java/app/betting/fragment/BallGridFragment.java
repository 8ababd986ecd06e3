/*
 * Shows a grid of ball entries through a BetSelectAdapter and passes taps and confirm-button
 * presses to a BallGridListener. newInstance stores the balls, the column count and the lottery
 * code as arguments. initView reads them back, sets up the adapter and chooses one of two grid
 * layouts based on the device and the lottery code. The host then calls showBalls, showBallsAt,
 * setColumnIndex, setSelectedNumber or clearBalls to swap items or selection limits in the adapter
 * and redraw it. The footer confirm button's visibility doubles as the loading state: setLoading
 * shows it and hides the grid, and isLoaderVisible reads it.
 */
package app.betting.fragment;

import app.captcha.LotteryHelper;
import app.captcha.ViewUtils;

import app.adapter.BetSelectAdapter;

import app.base.BaseViewBindingFragment;

import com.alpha.book.databinding.BallGridBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.alpha.origin.entity.betting.BallEntity;
import com.alpha.origin.entity.betting.BetGroup;

import listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

import util.DeviceUtils;

public class BallGridFragment extends BaseViewBindingFragment<BallGridBinding> implements ItemClickListener,
        View.OnClickListener {

    /**
     * Serves as both the grid's column count and the adapter's odds type. It starts at 3 and is
     * replaced by the "position" argument when arguments exist.
     */
    private int position = 3;

    private BetSelectAdapter adapter;
    private BallGridListener listener;

    /**
     * Last checked count. It is stored by setSelectedNumber, read back from the adapter on each
     * item click, and reapplied by setColumnIndex after the max count changes.
     */
    private int selectedNumber;

    /**
     * Lottery code taken from the "code" argument. It chooses the tablet layout and is passed to
     * the adapter after each data refresh.
     */
    private String code;

    public void setListener(BallGridListener listener) {
        this.listener = listener;
    }

    @Override
    public void initView() {
        // The grid stays hidden until its layout params are final: the non-tablet branch shows it
        // directly and the tablet branch shows it in applyWidthPercent. With no arguments, this
        // call leaves it hidden.
        ViewUtils.setVisible(binding.gridView, false);
        binding.footer.confirmButton.setOnClickListener(this);
        // The adapter is created once and reused if initView runs again for a new view.
        if (adapter == null) {
            adapter = new BetSelectAdapter(requireActivity());
            adapter.setListener(this);
        }
        if (getArguments() != null) {
            this.code = getArguments().getString("code");
            position = getArguments().getInt("position");
            // "number" is stored only when newInstance matched "604", so in every other case the
            // max count set below is 0.
            int maxNumber = getArguments().getInt("number", 0);
            ArrayList<BallEntity> data = getArguments().getParcelableArrayList("data");
            adapter.setMaxCount(maxNumber);
            adapter.setItems(data);
            adapter.setOddsType(position);
            adapter.setLotteryType(code);
            // On tablets for lotteries that LotteryHelper.isKsanLottery accepts, the width is set
            // to 0 so the constraint set can size it. applyWidthPercent then sets that width as a
            // percentage of the container.
            if (DeviceUtils.isTablet(requireContext()) && LotteryHelper.isKsanLottery(code)) {
                ConstraintLayout.LayoutParams gridParams = (ConstraintLayout.LayoutParams) binding.gridView.getLayoutParams();
                gridParams.width = 0;
                gridParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
                gridParams.setMargins(ViewUtils.dp(12, requireContext()), ViewUtils.dp(0, requireContext()),
                        ViewUtils.dp(12, requireContext()), ViewUtils.dp(0, requireContext()));

                binding.gridView.setHorizontalSpacing(ViewUtils.dp(4, requireContext()));
                binding.gridView.setVerticalSpacing(ViewUtils.dp(4, requireContext()));
                binding.gridView.setLayoutParams(gridParams);

                // Runs after the current layout pass, once the container has its size. This is
                // also the point where the grid becomes visible in this branch.
                binding.gridView.post(this::applyWidthPercent); // delay resize
            } else {
                // In every other case the grid fills its parent, with 12dp side margins, 10dp top
                // and bottom margins and wider spacing, and is shown at once.
                ConstraintLayout.LayoutParams gridParams = (ConstraintLayout.LayoutParams) binding.gridView.getLayoutParams();
                gridParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
                gridParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
                gridParams.setMargins(ViewUtils.dp(12, requireContext()), ViewUtils.dp(10, requireContext()),
                        ViewUtils.dp(12, requireContext()), ViewUtils.dp(10, requireContext()));



                binding.gridView.setHorizontalSpacing(ViewUtils.dp(8, requireContext()));
                binding.gridView.setVerticalSpacing(ViewUtils.dp(10, requireContext()));
                binding.gridView.setLayoutParams(gridParams);
                ViewUtils.setVisible(binding.gridView, true);
            }
        }
        // Keeps the confirm button hidden at start, so isLoaderVisible reports false until
        // setLoading(true) is called.
        ViewUtils.setVisible(binding.footer.confirmButton, false);
        binding.gridView.setNumColumns(position);
        binding.gridView.setAdapter(adapter);
    }

    /**
     * Clones the container's constraints, sets the grid's width to 85% of the container and
     * applies the result. For example, a 1000px container gives an 850px grid. This works with the
     * width of 0 set in initView.
     */
    private void applyWidthPercent() {
        ConstraintSet set = new ConstraintSet();
        set.clone(binding.container);
        set.constrainPercentWidth(binding.gridView.getId(), 0.85f);
        set.applyTo(binding.container);

        ViewUtils.setVisible(binding.gridView, true);
    }

    /**
     * code is used only to decide whether to store "number" = 3; lotteryCode is the value stored
     * under "code". betGroups is copied into an ArrayList because putParcelableArrayList needs
     * one, so a null list throws here.
     */
    public static BallGridFragment newInstance(String code, List<BallEntity> betGroups, int position, String lotteryCode) {
        Bundle bundle = new Bundle();
        if ("604".equals(code)) {
            bundle.putInt("number", 3);
        }
        bundle.putParcelableArrayList("data", new ArrayList<>(betGroups));
        bundle.putInt("position", position);
        bundle.putString("code", lotteryCode);

        BallGridFragment fragment = new BallGridFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Ends loading, loads the first group's balls and resets the max and checked counts to 0. An
     * empty balls list throws on get(0). The lottery type is set again after notifyDataSetChanged.
     */
    public void showBalls(List<BetGroup> balls) {
        setLoading(false);
        if (adapter != null) {
            adapter.setItems(balls.get(0).getBallEntityList());
            adapter.setMaxCount(0);
            adapter.setCheckedCount(0);
            adapter.notifyDataSetChanged();
            adapter.setLotteryType(code);
        }
    }

    /**
     * Stores the number even when the adapter is null, so setColumnIndex can apply it later. It
     * does not call notifyDataSetChanged, so the grid shows the new count on the next refresh.
     */
    public void setSelectedNumber(int number) {
        selectedNumber = number;
        if (adapter != null) adapter.setCheckedCount(number);
    }

    /**
     * Hides the confirm button and empties the adapter with a checked count of 0. The adapter's
     * max count is left as it was.
     */
    public void clearBalls() {
        ViewUtils.setVisible(binding.footer.confirmButton, false);
        if (adapter != null) {
            adapter.setCheckedCount(0);
            adapter.setItems(new ArrayList<>());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns true while setLoading(true) has the confirm button showing.
     */
    public boolean isLoaderVisible() {
        return ViewUtils.isVisible(binding.footer.confirmButton);
    }

    /**
     * Copies the adapter's checked count into selectedNumber before forwarding the tapped item.
     * When no listener is set, nothing is recorded.
     */
    @Override
    public void onItemClick(int item) {
        if (listener != null) {
            selectedNumber = adapter.getCheckedCount();
            listener.onNumberSelected(item);
        }
    }

    /**
     * Sets the checked count to index and the max to maxCount before swapping in the first group's
     * balls, then redraws. An empty list throws.
     */
    public void showBallsAt(List<BetGroup> balls, int index, int maxCount) {
        setLoading(false);
        if (adapter != null) {
            adapter.setCheckedCount(index);
            adapter.setMaxCount(maxCount);
            adapter.setItems(balls.get(0).getBallEntityList());
            adapter.notifyDataSetChanged();
            adapter.setLotteryType(code);
        }
    }

    @Override
    public BallGridBinding inflateBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return BallGridBinding.inflate(inflater, container, false);
    }


    /**
     * Passes columnIndex to the adapter as its max count and reapplies the saved selectedNumber as
     * the checked count before redrawing.
     */
    public void setColumnIndex(int columnIndex) {
        if (adapter != null) {
            adapter.setMaxCount(columnIndex);
            adapter.setCheckedCount(selectedNumber);
            adapter.notifyDataSetChanged();
            adapter.setLotteryType(code);
        }
    }


    /**
     * Sets opposite visibility: loading shows the confirm button and hides the grid, and not
     * loading does the reverse.
     */
    public void setLoading(boolean loading) {
        ViewUtils.setVisible(binding.footer.confirmButton, loading);
        ViewUtils.setVisible(binding.gridView, !loading);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == binding.footer.confirmButton.getId()) {
            if (listener != null) {
                listener.refreshPlays();
            }
        }
    }

    /**
     * refreshPlays fires from the confirm button; onNumberSelected receives the tapped item's
     * position.
     */
    public interface BallGridListener {
        void refreshPlays();

        void onNumberSelected(int item);
    }
}
