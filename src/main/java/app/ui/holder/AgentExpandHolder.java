/*
 * Caches every view of one expandable team row: the level and expand icons, the total texts and
 * the nested detail list. An adapter can then refill a recycled row and toggle its detail part
 * without repeated lookups.
 */
package app.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.databinding.AgentExpandBinding;

/** One team row with its expandable detail list; the binding root becomes itemView. */
public class AgentExpandHolder extends RecyclerView.ViewHolder {
    public View container;
    public ImageView levelIcon;
    public ImageView expandIcon;
    public TextView levelText;
    public TextView userCodeText;
    public TextView winText;
    public TextView bettingSumText;
    public TextView prizeSumText;
    public TextView rechargeTotalText;
    public TextView expandText;
    public RecyclerView teamList;

    public AgentExpandHolder(AgentExpandBinding binding) {
        super(binding.getRoot());
        container = binding.container;
        levelIcon = binding.levelIcon;
        expandIcon = binding.expandIcon;
        levelText = binding.levelText;
        userCodeText = binding.userCodeText;
        winText = binding.winText;
        bettingSumText = binding.bettingSumText;
        prizeSumText = binding.prizeSumText;
        rechargeTotalText = binding.rechargeTotalText;
        expandText = binding.expandText;
        teamList = binding.teamList;
        // The nested list gets its vertical linear layout here, once per holder, so whoever binds
        // the row only sets an adapter. A RecyclerView with no layout manager lays out nothing.
        teamList.setLayoutManager(new LinearLayoutManager(binding.getRoot().getContext()));
    }
}
