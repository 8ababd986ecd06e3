/*
 * Caches a header row's RelativeLayout and its three text views from the binding for a
 * RecyclerView adapter.
 */
package app.ui.holder;

import com.alpha.book.databinding.HeaderBinding;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class HeaderViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout container;
    public TextView titleText;
    public TextView subtitleText;
    public TextView detailText;

    /**
     * The container and the texts come from the same binding whose root is itemView.
     */
    public HeaderViewHolder(HeaderBinding binding) {
        super(binding.getRoot());
        container = binding.container;
        titleText = binding.titleText;
        subtitleText = binding.subtitleText;
        detailText = binding.detailText;
    }
}
