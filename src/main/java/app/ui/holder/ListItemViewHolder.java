/*
 * Caches the avatar, name, icon, date and message views of a list row from its binding, for use by
 * a RecyclerView adapter.
 */
package app.ui.holder;

import com.alpha.book.databinding.ListItemBinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class ListItemViewHolder extends RecyclerView.ViewHolder {
    public ImageView avatar;
    public TextView nameText;
    public ImageView icon;
    public TextView dateText;
    public TextView messageText;

    /**
     * The binding root becomes itemView, and every field belongs to that one layout.
     */
    public ListItemViewHolder(ListItemBinding binding) {
        super(binding.getRoot());
        avatar = binding.avatar;
        nameText = binding.nameText;
        icon = binding.icon;
        dateText = binding.dateText;
        messageText = binding.messageText;
    }
}
