/*
 * Caches an image, four text views and a divider for one RecyclerView row built from
 * ItemRankBinding, each read once in the constructor.
 */
package app.ui.holder;

import com.alpha.book.databinding.ItemRankBinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class ImageTextDividerHolder extends RecyclerView.ViewHolder {
    public ImageView image;
    public TextView title;
    public TextView subtitle;
    public TextView detail;
    /**
     * Held only as View, so an adapter can change its visibility but needs a cast for anything
     * type-specific.
     */
    public View divider;
    public TextView extra;

    public ImageTextDividerHolder(ItemRankBinding binding) {
        super(binding.getRoot());
        image = binding.image;
        title = binding.title;
        subtitle = binding.subtitle;
        detail = binding.detail;
        divider = binding.divider;
        extra = binding.extra;
    }
}
