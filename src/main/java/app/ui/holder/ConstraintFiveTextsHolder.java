/*
 * Holds the same five-text constraint row shape as ConstraintFiveTextHolder but is built from
 * ConstraintFiveTextsBinding; fields are copied once in the constructor and not refreshed here.
 */
package app.ui.holder;

import com.alpha.book.databinding.ConstraintFiveTextsBinding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public class ConstraintFiveTextsHolder extends RecyclerView.ViewHolder {
    public ConstraintLayout container;
    public TextView title;
    public TextView subtitle;
    public TextView detail;
    public TextView extra;
    public TextView note;

    /**
     * Fields are public and not final, so any caller can replace them; the holder itself reads
     * each binding field only once.
     */
    public ConstraintFiveTextsHolder(ConstraintFiveTextsBinding binding) {
        super(binding.getRoot());
        container = binding.container;
        title = binding.title;
        subtitle = binding.subtitle;
        detail = binding.detail;
        extra = binding.extra;
        note = binding.note;
    }
}
