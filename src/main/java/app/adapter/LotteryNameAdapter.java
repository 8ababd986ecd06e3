/*
 * Shows lottery names as RecyclerView rows, each built in code as a full-width FrameLayout with a
 * selectable foreground around a centred TextView. The row whose position equals the value passed
 * to setSelectedPosition gets the selected tab background and the theme accent colour. Every other
 * row gets the normal tab background and the default text colour. Clicks come back to this
 * adapter, which reads the row position from the tag and hands it to the ItemClickListener.
 */
package app.adapter;

import com.alpha.book.R;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.captcha.AppUtils;
import app.captcha.ViewHolderUtils;
import app.captcha.ViewUtils;
import app.ui.holder.LotteryNameViewHolder;
import com.alpha.origin.entity.lottery.Lottery;

import common.BaseListAdapter;
import listener.ItemClickListener;

public class LotteryNameAdapter extends BaseListAdapter<Lottery, LotteryNameViewHolder> implements View.OnClickListener {
    private ItemClickListener clickListener;
    /**
     * Defaults to 0, so the first row is highlighted until setSelectedPosition is called. Setting
     * it does not refresh the list by itself.
     */
    private int selectedPosition;

    @Override
    public long getItemId(int index) {
        return index;
    }

    public void setOnItemClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull LotteryNameViewHolder holder, int position) {
        Context context = ViewHolderUtils.getContext(holder);
        Lottery item = getItem(position);
        // The tag goes on the same root view that gets the click listener, so onClick receives
        // this view and can read the position back.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        // Both branches set the background and the text colour, so a recycled row never keeps an
        // old highlight.
        if (selectedPosition == position) {
            holder.nameText.setBackgroundResource(R.drawable.tab_selected_background);
            holder.nameText.setTextColor(AppUtils.getAttrAccentColor(context));
        } else {
            holder.nameText.setBackgroundResource(R.drawable.tab_normal_background);
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.defaultText));
        }
        holder.nameText.setText(item.getLotteryName());
    }

    @NonNull
    @Override
    public LotteryNameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        AppUtils.setSelectableForeground(context, frameLayout);

        TextView textView = new TextView(context);
        textView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Unit 1 is TypedValue.COMPLEX_UNIT_SP, so the text is 16sp and follows the user's font
        // scale.
        textView.setTextSize(1, 16F);
        textView.setGravity(Gravity.CENTER);
        // Only vertical padding of 3dp is added; the text is centred across the full row width.
        textView.setPadding(0, ViewUtils.dpToPx(3, context), 0, ViewUtils.dpToPx(3, context));
        textView.setBackgroundResource(R.drawable.tab_normal_background);

        frameLayout.addView(textView);
        return new LotteryNameViewHolder(frameLayout, textView);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onItemClick((Integer) v.getTag());
        }
    }
}
