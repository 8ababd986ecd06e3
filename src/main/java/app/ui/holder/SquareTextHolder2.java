/*
 * A plain holder, not a RecyclerView.ViewHolder, keeping a LinearLayout, a square text view and a
 * caption from one binding.
 */
package app.ui.holder;

import com.alpha.book.databinding.SquareTextBinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.alpha.common.widget.SquareTextView;

public class SquareTextHolder2 {
    public LinearLayout container;
    public SquareTextView squareText;
    public TextView captionText;

    public SquareTextHolder2(SquareTextBinding binding) {
        container = binding.container;
        squareText = binding.squareText;
        captionText = binding.captionText;
    }
}
