/*
 * Shows a grid of ball entries through a BetSelectAdapter and passes taps to a BallNumberListener.
 * newInstance stores the balls and the column count, plus a max "number" of 3 when the code equals
 * "604". initView paints the page background and sets up the adapter with an empty lottery type.
 * The host then calls showBalls, showBallsAt, setColumnIndex or setSelectedNumber to swap items or
 * limits and redraw. Unlike the grid variant with a confirm button, loading here only hides the
 * grid.
 */
package app.betting.fragment;

import app.captcha.ViewUtils;

import com.alpha.book.R;

import app.adapter.BetSelectAdapter;

import base.BaseBindingFragment;

import com.alpha.book.databinding.BallNumberBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alpha.origin.entity.betting.BallEntity;
import com.alpha.origin.entity.betting.BetGroup;

import listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class BallNumberFragment extends BaseBindingFragment<BallNumberBinding> implements ItemClickListener {

    /**
     * Serves as both the column count and the adapter's odds type, 3 unless the "position"
     * argument replaces it.
     */
    private int position = 3;

    private BetSelectAdapter adapter;
    private BallNumberListener listener;

    /**
     * Last checked count, saved on item clicks and by setSelectedNumber and reapplied by
     * setColumnIndex.
     */
    private int selectedNumber;

    public void setListener(BallNumberListener listener) {
        this.listener = listener;
    }

    @Override
    public void initView() {
        binding.getRoot().setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.pageBackground));
        // The adapter is built once and kept if initView runs again.
        if (adapter == null) {
            adapter = new BetSelectAdapter(requireActivity());
            adapter.setListener(this);
        }
        if (getArguments() != null) {
            position = getArguments().getInt("position");
            int maxNumber = getArguments().getInt("number", 0);
            ArrayList<BallEntity> data = getArguments().getParcelableArrayList("data");
            adapter.setMaxCount(maxNumber);
            adapter.setItems(data);
            adapter.setOddsType(position);
            // The lottery type is set to an empty string once here; later refresh methods do not
            // set it again.
            adapter.setLotteryType("");
        }

        binding.gridView.setNumColumns(position);
        binding.gridView.setAdapter(adapter);
    }

    /**
     * code is compared only against "604" to decide on a max of 3 and is not itself stored. A null
     * betGroups throws when it is copied into the ArrayList.
     */
    public static BallNumberFragment newInstance(String code, List<BallEntity> betGroups, int position) {
        Bundle bundle = new Bundle();
        if ("604".equals(code)) {
            bundle.putInt("number", 3);
        }
        bundle.putParcelableArrayList("data", new ArrayList<>(betGroups));
        bundle.putInt("position", position);

        BallNumberFragment fragment = new BallNumberFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Ends loading, loads the first group's balls and resets the max and checked counts to 0.
     * get(0) throws on an empty list.
     */
    public void showBalls(List<BetGroup> balls) {
        setLoading(false);
        if (adapter != null) {
            adapter.setItems(balls.get(0).getBallEntityList());
            adapter.setMaxCount(0);
            adapter.setCheckedCount(0);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Saves the number for setColumnIndex even when the adapter is null. There is no redraw here.
     */
    public void setSelectedNumber(int number) {
        selectedNumber = number;
        if (adapter != null) adapter.setCheckedCount(number);
    }


    /**
     * Applies the checked count and the max before the new items, then redraws.
     */
    public void showBallsAt(List<BetGroup> balls, int index, int maxCount) {
        setLoading(false);
        if (adapter != null) {
            adapter.setCheckedCount(index);
            adapter.setMaxCount(maxCount);
            adapter.setItems(balls.get(0).getBallEntityList());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public BallNumberBinding inflateBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return BallNumberBinding.inflate(inflater, container, false);
    }


    /**
     * Uses columnIndex as the max count and restores the saved checked count before redrawing.
     */
    public void setColumnIndex(int columnIndex) {
        if (adapter != null) {
            adapter.setMaxCount(columnIndex);
            adapter.setCheckedCount(selectedNumber);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * There is no separate loader view, so loading just hides the grid.
     */
    public void setLoading(boolean loading) {
        ViewUtils.setVisible(binding.gridView, !loading);
    }

    /**
     * Updates selectedNumber from the adapter before notifying the listener; nothing happens
     * without a listener.
     */
    @Override
    public void onItemClick(int item) {
        if (listener != null) {
            selectedNumber = adapter.getCheckedCount();
            listener.onNumberSelected(item);
        }
    }


    public interface BallNumberListener {
        void onNumberSelected(int item);
    }
}
