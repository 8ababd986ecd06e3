/*
 * Caches every view of one gift task group row from ItemTaskBinding, so an adapter can refill a
 * recycled row without lookups. The header and footer backgrounds and the day and night arrows are
 * separate views, so each can be shown or hidden on its own. childContainer is a LinearLayout, so
 * child rows go into it as added views rather than through a nested list. moreButton and ungetText
 * sit beside it for the more action and the unclaimed count.
 */
package app.ui.holder;

import com.alpha.book.databinding.ItemTaskBinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gift task group row: header texts and arrows, the expandable child section with its container
 * and more button, and the unclaimed count. All references come from ItemTaskBinding once.
 */
public class TaskViewHolder extends RecyclerView.ViewHolder {
    public View itemLayout;
    public View headerBg;
    public View footerBg;
    public TextView titleText;
    public TextView moneyText;
    public TextView contentText;
    public TextView ungetText;
    public ImageView arrowDay;
    public ImageView arrowNight;
    public View childSection;
    public LinearLayout childContainer;
    public View moreButton;

    public TaskViewHolder(ItemTaskBinding binding) {
        super(binding.getRoot());
        itemLayout = binding.itemLayout;
        headerBg = binding.headerBg;
        footerBg = binding.footerBg;
        titleText = binding.titleText;
        moneyText = binding.moneyText;
        contentText = binding.contentText;
        ungetText = binding.ungetText;
        arrowDay = binding.arrowDay;
        arrowNight = binding.arrowNight;
        childSection = binding.childSection;
        childContainer = binding.childContainer;
        moreButton = binding.moreButton;
    }
}
