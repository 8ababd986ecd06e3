/*
 * Holds the same single-image shape as ImageOnlyHolder but is built from ChatItemBinding, so the
 * two holders accept different bindings.
 */
package app.ui.holder;

import com.alpha.book.databinding.ChatItemBinding;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public class ImageOnlyHolder2 extends RecyclerView.ViewHolder {
    public ImageView image;

    public ImageOnlyHolder2(ChatItemBinding binding) {
        super(binding.getRoot());
        image = binding.image;
    }
}
