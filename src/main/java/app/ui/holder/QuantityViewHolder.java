package app.ui.holder;

import com.alpha.book.databinding.QuantityBinding;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;

/**
 * Row holder for a swipeable item whose quantity field checks input as it is typed.
 */
public class QuantityViewHolder extends RecyclerView.ViewHolder {
    public SwipeLayout swipeLayout;
    public TextView titleText;
    public TextView subtitleText;
    public EditText quantityInput;
    public TextView priceText;
    public TextView unitText;
    public TextView totalText;

    public QuantityViewHolder(QuantityBinding binding) {
        super(binding.getRoot());
        swipeLayout = binding.swipeLayout;
        titleText = binding.titleText;
        subtitleText = binding.subtitleText;
        quantityInput = binding.quantityInput;
        priceText = binding.priceText;
        unitText = binding.unitText;
        totalText = binding.totalText;

        // setFilters replaces any filters set before, including a maxLength from the layout.
        quantityInput.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            // A leading 0 becomes 1; no input is taken that would leave more than six characters
            if (source.equals("0") && dest.toString().length() == 0) {
                // This applies only to a lone "0" typed into an empty field, so "10" can still be
                // entered.
                return "1";
            }
            // "12345" still takes a sixth digit and later insertions, typed or pasted, are dropped.
            // Deletions pass, because their source is already "".
            if (dest.length() - (dend - dstart) + (end - start) > 6) {
                return "";
            }
            return null;
        }});
    }
}
