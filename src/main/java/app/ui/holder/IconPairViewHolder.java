/*
 * Caches a RelativeLayout row with a left and a right icon from its binding, for a RecyclerView
 * adapter.
 */
package app.ui.holder;

import com.alpha.book.databinding.IconPairBinding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

public class IconPairViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout container;
    public ImageView leftIcon;
    public ImageView rightIcon;

    /**
     * The binding root becomes itemView.
     */
    public IconPairViewHolder(IconPairBinding binding) {
        super(binding.getRoot());
        container = binding.container;
        leftIcon = binding.leftIcon;
        rightIcon = binding.rightIcon;
    }
}
