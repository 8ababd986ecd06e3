package app.ui.holder;

import com.alpha.book.databinding.IconBinding;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alpha.common.widget.SquareLinearLayout;

/**
 * Plain holder, not a ViewHolder. Its IconBinding comes from the binding package, not from
 * app.video.binding.
 */
public class SquareLayoutHolder {
    public SquareLinearLayout container;
    public RelativeLayout body;
    public TextView titleText;
    public TextView subtitleText;

    public SquareLayoutHolder(IconBinding binding) {
        container = binding.container;
        body = binding.body;
        titleText = binding.titleText;
        subtitleText = binding.subtitleText;
    }
}
