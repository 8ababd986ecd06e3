/*
 * Extends no ViewHolder and keeps only the StrokeSquareTextView read from StrokeTextBinding.
 */
package app.ui.holder;

import com.alpha.book.databinding.StrokeTextBinding;

import com.alpha.common.widget.StrokeSquareTextView;

public class StrokeTextHolder {
    public StrokeSquareTextView text;

    public StrokeTextHolder(StrokeTextBinding binding) {
        text = binding.text;
    }
}
