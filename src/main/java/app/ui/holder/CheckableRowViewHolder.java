/*
 * Caches the views of a checkable list row, several text views plus a check box inside a
 * RelativeLayout, so an adapter can bind text and check state without lookups.
 */
package app.ui.holder;

import com.alpha.book.databinding.CheckableRowBinding;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class CheckableRowViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout container;
    public TextView titleText;
    public TextView subtitleText;
    public TextView detailText;
    public TextView valueText;
    public TextView statusText;
    public CheckBox checkBox;

    /**
     * Because RecyclerView reuses this holder, the check box keeps whatever state the last bind
     * left unless each bind sets it again.
     */
    public CheckableRowViewHolder(CheckableRowBinding binding) {
        super(binding.getRoot());
        container = binding.container;
        titleText = binding.titleText;
        subtitleText = binding.subtitleText;
        detailText = binding.detailText;
        valueText = binding.valueText;
        statusText = binding.statusText;
        checkBox = binding.checkBox;
    }
}
