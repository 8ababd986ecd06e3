package app.ui.holder;

import com.alpha.book.databinding.RecordItemBinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class LinearFourTextHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public TextView subtitle;
    public TextView detail;
    public LinearLayout container;
    public TextView extra;
    public TextView label;
    public TextView note;
    public TextView tag;

    /**
     * Built from RecordItemBinding. Seven TextViews and one LinearLayout are copied once;
     * reassigning a field later does not touch itemView.
     */
    public LinearFourTextHolder(RecordItemBinding binding) {
        super(binding.getRoot());
        title = binding.title;
        subtitle = binding.subtitle;
        detail = binding.detail;
        container = binding.container;
        extra = binding.extra;
        label = binding.label;
        note = binding.note;
        tag = binding.tag;
    }
}
