/*
 * A RecyclerView holder for a row of four text views, name, code, count and amount, read from its
 * binding.
 */
package app.ui.holder;

import com.alpha.book.databinding.QuadTextBinding;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class QuadTextViewHolder extends RecyclerView.ViewHolder {
    public TextView nameText;
    public TextView codeText;
    public TextView countText;
    public TextView amountText;

    /**
     * The binding root becomes itemView.
     */
    public QuadTextViewHolder(QuadTextBinding binding) {
        super(binding.getRoot());
        nameText = binding.nameText;
        codeText = binding.codeText;
        countText = binding.countText;
        amountText = binding.amountText;
    }
}
