/*
 * Caches the container, name, two further texts and avatar of a row built from
 * ItemAgentBonusBinding, for a RecyclerView adapter.
 */
package app.ui.holder;

import com.alpha.book.databinding.ItemAgentBonusBinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public class ProfileViewHolder extends RecyclerView.ViewHolder {
    public ConstraintLayout container;
    public TextView nameText;
    public TextView subtitleText;
    public TextView detailText;
    public ImageView avatar;

    /**
     * The binding root becomes itemView; every field is read from that same binding.
     */
    public ProfileViewHolder(ItemAgentBonusBinding binding) {
        super(binding.getRoot());
        container = binding.container;
        nameText = binding.nameText;
        subtitleText = binding.subtitleText;
        detailText = binding.detailText;
        avatar = binding.avatar;
    }
}
