/*
 * A plain holder, not a RecyclerView.ViewHolder, keeping a title and value text from one binding.
 */
package app.ui.holder;

import com.alpha.book.databinding.TwoLabelAltBinding;

import android.widget.TextView;

public class TwoLabelHolder {
    public TextView titleText;
    public TextView valueText;

    public TwoLabelHolder(TwoLabelAltBinding binding) {
        titleText = binding.titleText;
        valueText = binding.valueText;
    }
}
