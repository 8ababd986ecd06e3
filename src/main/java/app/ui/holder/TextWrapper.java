/*
 * Plain holder, not a ViewHolder, keeping only the TextView read from TextWrapperBinding.
 */
package app.ui.holder;

import com.alpha.book.databinding.TextWrapperBinding;

import android.widget.TextView;

public class TextWrapper {
    public TextView text;

    public TextWrapper(TextWrapperBinding binding) {
        text = binding.text;
    }
}
