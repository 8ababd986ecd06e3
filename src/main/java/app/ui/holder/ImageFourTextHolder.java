/*
 * Caches one image and four text views for a RecyclerView row built from ItemChatBinding, read
 * once in the constructor so binds only set content.
 */
package app.ui.holder;

import com.alpha.book.databinding.ItemChatBinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class ImageFourTextHolder extends RecyclerView.ViewHolder {
    public ImageView image;
    public TextView title;
    public TextView subtitle;
    public TextView detail;
    public TextView extra;

    /**
     * A null binding fails at getRoot() before any field is set.
     */
    public ImageFourTextHolder(ItemChatBinding binding) {
        super(binding.getRoot());
        image = binding.image;
        title = binding.title;
        subtitle = binding.subtitle;
        detail = binding.detail;
        extra = binding.extra;
    }
}
