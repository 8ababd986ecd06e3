/*
 * A RecyclerView holder built from an item view and its image and title views.
 */
package app.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class FallbackViewHolder extends RecyclerView.ViewHolder {
    public ImageView image;
    public TextView titleText;

    /**
     * A null itemView makes the ViewHolder constructor throw IllegalArgumentException; the image
     * and title are stored unchecked.
     */
    public FallbackViewHolder(@NonNull View itemView, ImageView imageView, TextView titleText) {
        super(itemView);
        this.image = imageView;
        this.titleText = titleText;
    }
}
