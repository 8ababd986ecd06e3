/*
 * Caches the name and value text views of one detail line, so binding a recycled line sets two
 * texts without any view lookups.
 */
package app.ui.holder;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.databinding.AgentDetailBinding;

/** One name and value line of an expanded team row; the binding root becomes itemView. */
public class AgentDetailHolder extends RecyclerView.ViewHolder {
    public TextView name;
    public TextView value;

    public AgentDetailHolder(AgentDetailBinding binding) {
        super(binding.getRoot());
        name = binding.name;
        value = binding.value;
    }
}
