/*
 * Uses a caller-built SquareTextView as the whole row, serving as both itemView and the text
 * field.
 */
package app.ui.holder;

import androidx.recyclerview.widget.RecyclerView;

import com.alpha.common.widget.SquareTextView;

public class SquareTextHolder extends RecyclerView.ViewHolder {
    public SquareTextView text;

    public SquareTextHolder(SquareTextView text) {
        super(text);
        this.text = text;
    }
}
