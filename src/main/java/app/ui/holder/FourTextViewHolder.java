/*
 * A RecyclerView holder for a row of four text views, read from its binding in order from first to
 * fourth.
 */
package app.ui.holder;

import com.alpha.book.databinding.FourTextBinding;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class FourTextViewHolder extends RecyclerView.ViewHolder {
    public TextView firstText;
    public TextView secondText;
    public TextView thirdText;
    public TextView fourthText;

    /**
     * The binding root becomes itemView.
     */
    public FourTextViewHolder(FourTextBinding binding) {
        super(binding.getRoot());
        firstText = binding.firstText;
        secondText = binding.secondText;
        thirdText = binding.thirdText;
        fourthText = binding.fourthText;
    }
}
