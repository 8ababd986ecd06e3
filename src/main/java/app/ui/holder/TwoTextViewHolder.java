/*
 * A RecyclerView holder built from an item view and the title and subtitle views passed in by the
 * caller.
 */
package app.ui.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class TwoTextViewHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public TextView subtitleText;

    public TwoTextViewHolder(View itemView, TextView titleText, TextView subtitleText) {
        super(itemView);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}
