/*
 * Caches the views of one RecyclerView row built from RelativeGridBinding: a RelativeLayout
 * container, a ConstraintLayout container2, an image, title, subtitle, detail and label texts, a
 * NestingGridView and two cards.
 */
package app.ui.holder;

import com.alpha.book.databinding.RelativeGridBinding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.common.widget.NestingGridView;

public class RelativeGridHolder extends RecyclerView.ViewHolder {
    public RelativeLayout container;
    public ImageView image;
    public TextView title;
    public TextView subtitle;
    public TextView detail;
    public NestingGridView grid;
    public ConstraintLayout container2;
    public TextView label;
    public CardView card;
    public CardView card2;

    /**
     * Each field is read once here; these references are not refreshed, so views inflated again
     * need a new holder built from their binding.
     */
    public RelativeGridHolder(RelativeGridBinding binding) {
        super(binding.getRoot());
        container = binding.container;
        image = binding.image;
        title = binding.title;
        subtitle = binding.subtitle;
        detail = binding.detail;
        grid = binding.grid;
        container2 = binding.container2;
        label = binding.label;
        card = binding.card;
        card2 = binding.card2;
    }
}
