/*
 * Keeps the views of one article row, read once from its binding, so an adapter can set them on
 * each bind without view lookups.
 */
package app.ui.holder;

import com.alpha.book.databinding.ArticleBinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.common.widget.SquareImageView;

public class ArticleViewHolder extends RecyclerView.ViewHolder {
    public ConstraintLayout container;
    public SquareImageView image;
    public TextView title;
    public ImageView icon;

    /**
     * The binding root becomes itemView.
     */
    public ArticleViewHolder(ArticleBinding binding) {
        super(binding.getRoot());
        container = binding.container;
        image = binding.image;
        title = binding.title;
        icon = binding.icon;
    }
}
