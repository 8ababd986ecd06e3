/*
 * Caches the container, name and indicator views of one play option row from BetPlayBinding once,
 * so binding a recycled row needs no view lookups.
 */
package app.ui.holder;

import com.alpha.book.databinding.BetPlayBinding;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder for one play option: the clickable container, the play name and the selection
 * indicator.
 */
public class BetPlayHolder extends RecyclerView.ViewHolder {
    public View container;
    public TextView playName;
    public View indicator;

    public BetPlayHolder(BetPlayBinding binding) {
        super(binding.getRoot());
        container = binding.container;
        playName = binding.playName;
        indicator = binding.indicator;
    }
}
