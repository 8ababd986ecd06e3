/*
 * Holds direct references to the views of one action card row, taken from its binding once, so a
 * RecyclerView adapter can fill the row on each bind without looking views up again.
 */
package app.ui.holder;

import com.alpha.book.databinding.ActionCardBinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public class ActionCardViewHolder extends RecyclerView.ViewHolder {
    public ConstraintLayout container;
    public TextView titleText;
    public TextView subtitleText;
    public TextView priceText;
    public TextView badgeText;
    public ImageView thumbnail;
    public TextView ratingText;
    public TextView footerText;
    public LinearLayout actionBar;
    public TextView descriptionText;

    /**
     * The binding's root becomes itemView, which RecyclerView recycles, so all ten fields stay
     * tied to this one inflated layout for the holder's whole life.
     */
    public ActionCardViewHolder(ActionCardBinding binding) {
        super(binding.getRoot());
        container = binding.container;
        titleText = binding.titleText;
        subtitleText = binding.subtitleText;
        priceText = binding.priceText;
        badgeText = binding.badgeText;
        thumbnail = binding.thumbnail;
        ratingText = binding.ratingText;
        footerText = binding.footerText;
        actionBar = binding.actionBar;
        descriptionText = binding.descriptionText;
    }
}
