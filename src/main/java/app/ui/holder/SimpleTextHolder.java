/*
 * A plain holder, not a RecyclerView.ViewHolder, keeping one text view from its binding.
 */
package app.ui.holder;

import com.alpha.book.databinding.SimpleTextBinding;

import android.widget.TextView;

public class SimpleTextHolder {
    public TextView textView;

    public SimpleTextHolder(SimpleTextBinding binding) {
        textView = binding.textView;
    }
}
