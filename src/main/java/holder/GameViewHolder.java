/*
 * Copies the root, icon and name views out of a GameItemBinding once, at construction, into final
 * fields that callers read directly.
 */
package holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alpha.book.databinding.GameItemBinding;

/**
 * The views of one game cell of a game grid: the whole cell, the game's icon and its name.
 */
public class GameViewHolder {
    public final View itemView;
    public final ImageView icon;
    public final TextView name;

    public GameViewHolder(GameItemBinding binding) {
        itemView = binding.getRoot();
        icon = binding.icon;
        name = binding.name;
    }
}
