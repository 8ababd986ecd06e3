/*
 * Groups the four buttons of a button bar and their icons, taken from one binding, in a plain
 * holder that is not a RecyclerView.ViewHolder.
 */
package app.ui.holder;

import com.alpha.book.databinding.ButtonBarBinding;

import android.widget.ImageView;
import android.widget.LinearLayout;

public class ButtonBarHolder {
    public LinearLayout firstButton;
    public LinearLayout secondButton;
    public LinearLayout thirdButton;
    public LinearLayout fourthButton;
    public ImageView firstIcon;
    public ImageView secondIcon;
    public ImageView thirdIcon;
    public ImageView fourthIcon;

    /**
     * No root view is stored here, so the caller has to keep the binding or its root to attach or
     * show the bar.
     */
    public ButtonBarHolder(ButtonBarBinding binding) {
        firstButton = binding.firstButton;
        secondButton = binding.secondButton;
        thirdButton = binding.thirdButton;
        fourthButton = binding.fourthButton;
        firstIcon = binding.firstIcon;
        secondIcon = binding.secondIcon;
        thirdIcon = binding.thirdIcon;
        fourthIcon = binding.fourthIcon;
    }
}
