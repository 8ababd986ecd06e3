/*
 * Plain holder, not a RecyclerView ViewHolder, that keeps only the SquareTextView from
 * SquareTextWrapperBinding and not the root.
 */
package app.ui.holder;

import com.alpha.book.databinding.SquareTextWrapperBinding;

import com.alpha.common.widget.SquareTextView;

public class SquareTextWrapper {
    public SquareTextView text;

    public SquareTextWrapper(SquareTextWrapperBinding binding) {
        text = binding.text;
    }
}
