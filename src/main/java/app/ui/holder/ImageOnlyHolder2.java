package app.ui.holder;

import binding.ImageOnlyBinding2;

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
