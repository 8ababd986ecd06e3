package app.ui.holder;

import com.alpha.book.databinding.LotteryItemBinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class LinearImageTitleHolder extends RecyclerView.ViewHolder {
    public LinearLayout itemLayout;
    public ImageView iconImage;
    public TextView titleText;

    /**
     * Built from LotteryItemBinding. itemLayout, iconImage and titleText are read once and are not
     * refreshed by this class.
     */
    public LinearImageTitleHolder(LotteryItemBinding binding) {
        super(binding.getRoot());
        itemLayout = binding.container;
        iconImage = binding.image;
        titleText = binding.title;
    }
}
