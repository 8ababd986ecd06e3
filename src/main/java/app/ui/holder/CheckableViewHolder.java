/*
 * A plain holder, not a RecyclerView.ViewHolder, keeping a check box and its label from one
 * binding.
 */
package app.ui.holder;

import com.alpha.book.databinding.CheckableBinding;

import android.widget.CheckBox;
import android.widget.TextView;

public class CheckableViewHolder {
    public CheckBox checkBox;
    public TextView labelText;

    public CheckableViewHolder(CheckableBinding binding) {
        checkBox = binding.checkBox;
        labelText = binding.labelText;
    }
}
