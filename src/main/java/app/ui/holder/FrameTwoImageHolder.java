/*
 * Wraps views the caller has already built, using frame as the row's itemView and storing both
 * image views as passed.
 */
package app.ui.holder;

import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public class FrameTwoImageHolder extends RecyclerView.ViewHolder {
    public FrameLayout frame;
    public ImageView image;
    public ImageView image2;

    /**
     * The constructor does not check that image or image2 sit inside frame.
     */
    public FrameTwoImageHolder(FrameLayout frame, ImageView image, ImageView image2) {
        super(frame);
        this.frame = frame;
        this.image = image;
        this.image2 = image2;
    }
}
