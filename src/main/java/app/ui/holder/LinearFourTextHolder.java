/*
 * Caches a row built from RecordItemBinding under names that differ from the binding's: subtitle,
 * detail, container, note and tag are stored as lotteryNumberText, hitMark, betNumberContainer,
 * winLostText and lotteryTimeText.
 */
package app.ui.holder;

import com.alpha.book.databinding.RecordItemBinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class LinearFourTextHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public TextView lotteryNumberText;
    public TextView hitMark;
    public LinearLayout betNumberContainer;
    public TextView extra;
    public TextView label;
    public TextView winLostText;
    public TextView lotteryTimeText;

    /**
     * Code that follows the layout by its binding names must use this mapping, since only title,
     * extra and label keep their binding names.
     */
    public LinearFourTextHolder(RecordItemBinding binding) {
        super(binding.getRoot());
        title = binding.title;
        lotteryNumberText = binding.subtitle;
        hitMark = binding.detail;
        betNumberContainer = binding.container;
        extra = binding.extra;
        label = binding.label;
        winLostText = binding.note;
        lotteryTimeText = binding.tag;
    }
}
