/*
 * Caches three text views, a MarqueeView and two images for one RecyclerView row built from
 * RoomItemBinding, read once in the constructor.
 */
package app.ui.holder;

import com.alpha.book.databinding.RoomItemBinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alpha.common.widget.MarqueeView;

public class MarqueeHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public TextView subtitle;
    public TextView detail;
    /**
     * Nothing here configures the MarqueeView; whoever binds the row sets it up.
     */
    public MarqueeView marquee;
    public ImageView image;
    public ImageView image2;

    public MarqueeHolder(RoomItemBinding binding) {
        super(binding.getRoot());
        title = binding.title;
        subtitle = binding.subtitle;
        detail = binding.detail;
        marquee = binding.marquee;
        image = binding.image;
        image2 = binding.image2;
    }
}
