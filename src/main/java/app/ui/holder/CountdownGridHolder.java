/*
 * Caches the views of one RecyclerView row built from LotteryItemBinding2: two images, title,
 * subtitle and label texts, a FontCountdownView, a NestingGridView, two constraint containers and
 * two cards. Each is read once from the binding in the constructor, so an adapter sets values on
 * these fields during each bind without searching the view tree.
 */
package app.ui.holder;

import com.alpha.book.databinding.LotteryItemBinding2;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.common.widget.FontCountdownView;
import com.alpha.common.widget.NestingGridView;

public class CountdownGridHolder extends RecyclerView.ViewHolder {
    public ImageView image;
    public TextView title;
    public FontCountdownView countdown;
    public TextView subtitle;
    public NestingGridView grid;
    public ConstraintLayout container;
    public ImageView image2;
    public ConstraintLayout container2;
    public TextView label;
    public CardView card;
    public CardView card2;

    public CountdownGridHolder(LotteryItemBinding2 binding) {
        super(binding.getRoot());
        image = binding.image;
        title = binding.title;
        countdown = binding.countdown;
        subtitle = binding.subtitle;
        grid = binding.grid;
        container = binding.container;
        image2 = binding.image2;
        container2 = binding.container2;
        label = binding.label;
        card = binding.card;
        card2 = binding.card2;
    }
}
