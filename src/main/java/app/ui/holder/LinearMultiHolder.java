package app.ui.holder;

import com.alpha.book.databinding.BankCardItemBinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public class LinearMultiHolder extends RecyclerView.ViewHolder {
    public LinearLayout container;
    public TextView title;
    public ImageView image;
    public TextView subtitle;
    public TextView detail;
    public TextView extra;
    public TextView note;
    /**
     * Inner layout of the row, typed as ConstraintLayout; the binding field must keep that type
     * for this assignment to compile.
     */
    public ConstraintLayout container2;
    public ImageView image2;

    /**
     * Built from BankCardItemBinding; it reads nine views once, at construction, including a
     * second image.
     */
    public LinearMultiHolder(BankCardItemBinding binding) {
        super(binding.getRoot());
        container = binding.container;
        title = binding.title;
        image = binding.image;
        subtitle = binding.subtitle;
        detail = binding.detail;
        extra = binding.extra;
        note = binding.note;
        container2 = binding.container2;
        image2 = binding.image2;
    }
}
