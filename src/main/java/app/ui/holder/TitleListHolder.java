/*
 * Caches a title and a nested RecyclerView for one row from TitleListBinding; the nested list is
 * not configured here.
 */
package app.ui.holder;

import com.alpha.book.databinding.TitleListBinding;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class TitleListHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public RecyclerView list;

    public TitleListHolder(TitleListBinding binding) {
        super(binding.getRoot());
        title = binding.title;
        list = binding.list;
    }
}
