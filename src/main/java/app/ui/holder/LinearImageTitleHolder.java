package app.ui.holder;

import com.alpha.book.databinding.LotteryItemBinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class LinearImageTitleHolder extends RecyclerView.ViewHolder {
    public LinearLayout container;
    public ImageView image;
    public TextView title;

    /**
     * Built from LotteryItemBinding. container, image and title are read once and are not
     * refreshed by this class.
     */
    public LinearImageTitleHolder(LotteryItemBinding binding) {
        super(binding.getRoot());
        container = binding.container;
        image = binding.image;
        title = binding.title;
    }
}
