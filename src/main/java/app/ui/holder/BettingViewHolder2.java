/*
 * Caches the title row and the two NestingGridView grids of one bet group from
 * BetNumberItemBinding. titleLayout is kept apart from its two texts, so the whole title row can
 * be shown or hidden as one view while the texts are set on their own.
 */
package app.ui.holder;

import com.alpha.book.databinding.BetNumberItemBinding;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alpha.common.widget.NestingGridView;

/**
 * One bet group: a title row (title and subtitle), the grid of its balls or options and the grid
 * of its quick-select buttons.
 */
public class BettingViewHolder2 extends RecyclerView.ViewHolder {
    public View titleLayout;
    public TextView titleText;
    public TextView subtitleText;
    public NestingGridView ballGrid;
    public NestingGridView buttonGrid;

    public BettingViewHolder2(BetNumberItemBinding binding) {
        super(binding.getRoot());
        titleLayout = binding.titleLayout;
        titleText = binding.titleText;
        subtitleText = binding.subtitleText;
        ballGrid = binding.ballGrid;
        buttonGrid = binding.buttonGrid;
    }
}
