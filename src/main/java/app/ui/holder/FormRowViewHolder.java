/*
 * Caches the views of an editable form row, read from its binding, so an adapter can bind them
 * without lookups.
 */
package app.ui.holder;

import com.alpha.book.databinding.FormRowBinding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class FormRowViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout container;
    public ImageView icon;
    public TextView titleText;
    public TextView valueText;
    public EditText inputField;

    /**
     * The binding root becomes itemView, and the input field is the same EditText for every row
     * this holder later shows.
     */
    public FormRowViewHolder(FormRowBinding binding) {
        super(binding.getRoot());
        container = binding.container;
        icon = binding.icon;
        titleText = binding.titleText;
        valueText = binding.valueText;
        inputField = binding.inputField;
    }
}
