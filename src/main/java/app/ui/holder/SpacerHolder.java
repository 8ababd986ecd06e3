/*
 * Wraps a view made by the caller as an item with no content, so it needs no fields and no
 * binding.
 */
package app.ui.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** An empty row that only keeps space between rows of a platform list. */
public class SpacerHolder extends RecyclerView.ViewHolder {
    public SpacerHolder(@NonNull View itemView) {
        super(itemView);
    }
}
