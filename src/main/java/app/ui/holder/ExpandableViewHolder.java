/*
 * Holds the views of a row with two expandable text views, an avatar, icons and a date, taken once
 * from its binding for a RecyclerView adapter.
 */
package app.ui.holder;

import com.alpha.book.databinding.ExpandableBinding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alpha.common.widget.ExpandableTextView;

public class ExpandableViewHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public ExpandableTextView expandableBody;
    public ImageView avatar;
    public LinearLayout container;
    public FrameLayout frame;
    public ImageView icon;
    public ExpandableTextView expandableSummary;
    public ImageView arrow;
    public TextView dateText;

    /**
     * The binding root becomes itemView, which RecyclerView recycles, so every field here is
     * reused for later rows and each bind has to set them afresh.
     */
    public ExpandableViewHolder(ExpandableBinding binding) {
        super(binding.getRoot());
        titleText = binding.titleText;
        expandableBody = binding.expandableBody;
        avatar = binding.avatar;
        container = binding.container;
        frame = binding.frame;
        icon = binding.icon;
        expandableSummary = binding.expandableSummary;
        arrow = binding.arrow;
        dateText = binding.dateText;
    }
}
