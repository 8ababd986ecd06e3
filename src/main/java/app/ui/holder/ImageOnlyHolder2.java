package app.ui.holder;

import com.alpha.book.databinding.ImageOnlyBinding2;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public class ImageOnlyHolder2 extends RecyclerView.ViewHolder {
    public ImageView image;

    /**
     * Same shape as ImageOnlyHolder, but takes ImageOnlyBinding2.
     */
    public ImageOnlyHolder2(ImageOnlyBinding2 binding) {
        super(binding.getRoot());
        image = binding.image;
    }
}
