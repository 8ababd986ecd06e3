/*
 * A RecyclerView holder built from an item view and the label and LinearLayout the caller passes
 * in.
 */
package app.ui.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class TextLinearViewHolder extends RecyclerView.ViewHolder {
    public TextView labelText;
    public LinearLayout container;

    /**
     * The container is stored as given and need not be the same view as itemView.
     */
    public TextLinearViewHolder(View itemView, TextView labelText, LinearLayout container) {
        super(itemView);
        this.labelText = labelText;
        this.container = container;
    }
}
