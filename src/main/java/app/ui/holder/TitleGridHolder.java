/*
 * Caches a title and two NestingGridView instances for one RecyclerView row built from
 * TitleGridBinding; the grids' adapters are not set here.
 */
package app.ui.holder;

import com.alpha.book.databinding.TitleGridBinding;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alpha.common.widget.NestingGridView;

public class TitleGridHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public NestingGridView grid;
    public NestingGridView grid2;

    public TitleGridHolder(TitleGridBinding binding) {
        super(binding.getRoot());
        title = binding.title;
        grid = binding.grid;
        grid2 = binding.grid2;
    }
}
