/*
 * A RecyclerView holder built from an item view and the square image and caption passed in by the
 * caller.
 */
package app.ui.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alpha.common.widget.SquareImageView;

public class SquareImageViewHolder extends RecyclerView.ViewHolder {
    public SquareImageView image;
    public TextView captionText;

    public SquareImageViewHolder(View itemView, SquareImageView image, TextView captionText) {
        super(itemView);
        this.image = image;
        this.captionText = captionText;
    }
}
