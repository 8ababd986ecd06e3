/*
 * A plain holder that renames views of IconBinding: container becomes itemLayout, body becomes
 * backgroundLayout, titleText becomes nameText and subtitleText becomes oddsText.
 */
package app.ui.holder;

import com.alpha.book.databinding.IconBinding;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alpha.common.widget.SquareLinearLayout;

public class SquareLayoutHolder {
    public SquareLinearLayout itemLayout;
    public RelativeLayout backgroundLayout;
    public TextView nameText;
    public TextView oddsText;

    public SquareLayoutHolder(IconBinding binding) {
        itemLayout = binding.container;
        backgroundLayout = binding.body;
        nameText = binding.titleText;
        oddsText = binding.subtitleText;
    }
}
