/*
 * Caches a constraint container and one title view for a RecyclerView row built from
 * RoomItemBinding2, both read once when the holder is created.
 */
package app.ui.holder;

import com.alpha.book.databinding.RoomItemBinding2;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public class ConstraintTwoHolder extends RecyclerView.ViewHolder {
    public ConstraintLayout container;
    public TextView title;

    public ConstraintTwoHolder(RoomItemBinding2 binding) {
        super(binding.getRoot());
        container = binding.container;
        title = binding.title;
    }
}
