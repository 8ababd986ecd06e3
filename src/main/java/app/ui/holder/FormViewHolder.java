/*
 * Caches the label, value, input and helper texts of a form row from its binding for a
 * RecyclerView adapter.
 */
package app.ui.holder;

import com.alpha.book.databinding.FormBinding;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class FormViewHolder extends RecyclerView.ViewHolder {
    public TextView labelText;
    public TextView valueText;
    public EditText inputField;
    public TextView hintText;
    public TextView captionText;
    public TextView footerText;

    /**
     * The binding root becomes itemView; the EditText is reused with the holder, so text left in
     * it stays until the next bind replaces it.
     */
    public FormViewHolder(FormBinding binding) {
        super(binding.getRoot());
        labelText = binding.labelText;
        valueText = binding.valueText;
        inputField = binding.inputField;
        hintText = binding.hintText;
        captionText = binding.captionText;
        footerText = binding.footerText;
    }
}
