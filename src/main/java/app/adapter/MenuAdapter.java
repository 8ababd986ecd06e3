/*
 * Binds personal-menu entries to rows with an icon and a title, adding a count badge for menu id
 * 10 and a share-rate subtitle for menu id 5. Filter text, percent and the share flag are set
 * through setters that do not refresh the list. clearFilter resets the first two and refreshes
 * every row. Taps report the row position through the view tag to one listener.
 */
package app.adapter;

import com.alpha.book.R;

import app.captcha.ViewHolderUtils;
import app.captcha.ViewUtils;

import app.ui.holder.ImageTextsHolder;

import com.alpha.book.databinding.MenuItemBinding;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import com.alpha.origin.entity.personal.PersonalMenuItem;

import common.BaseListAdapter;

import listener.ItemClickListener;

import util.DeviceUtils2;

import java.util.Locale;

public class MenuAdapter extends BaseListAdapter<PersonalMenuItem, ImageTextsHolder> implements View.OnClickListener {

    private float percent;
    private String filterText;
    private boolean shareEnabled;

    private ItemClickListener clickListener;

    public MenuAdapter() {
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void clearFilter() {
        // The empty filter text hides the share subtitle on the next bind, since that subtitle
        // needs non-empty text.
        this.filterText = "";
        this.percent = 0f;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ImageTextsHolder holder, int position) {
        Context context = ViewHolderUtils.getContext(holder);
        PersonalMenuItem menuItem = getItem(position);

        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);

        // Resource ids are applied only when positive, so entries with a zero id leave the view as
        // it is.
        if (menuItem.getImgResId() > 0) {
            holder.image.setImageResource(menuItem.getImgResId());
        }

        if (menuItem.getTextResId() > 0) {
            holder.title.setText(menuItem.getTextResId());
        }

        // Only dark mode sets a title colour here. Otherwise the title keeps the colour from the
        // layout.
        if(DeviceUtils2.isDarkMode(context)) {
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.menuTitleDark));
        }

        if (menuItem.getMenuId() == 10) {
            ViewUtils.setVisible(holder.detail, true);
            // A count above 99 shows the overflow string on a wider badge. For example, 120 shows
            // the overflow text, while 42 shows "42" on the normal badge.
            if (menuItem.getNum() > 99) {
                holder.detail.setText(context.getString(R.string.badgeOverflow));
                holder.detail.setBackgroundResource(R.drawable.badge_bg_wide);
            } else {
                holder.detail.setText(String.valueOf(menuItem.getNum()));
                holder.detail.setBackgroundResource(R.drawable.badge_bg);
            }
        } else {
            ViewUtils.setVisible(holder.detail, false);
        }

        // The subtitle shows only for menu id 5, with non-empty filter text and sharing enabled.
        // Every other row hides it.
        if(menuItem.getMenuId() == 5 && !TextUtils.isEmpty(this.filterText) && shareEnabled) {
            ViewUtils.setVisible(holder.subtitle, true);
            if(!DeviceUtils2.isFoldDevice(context) && !DeviceUtils2.isDarkMode(context)) {
                // The two joined string resources form the format pattern, with percent as its
                // argument. The result then gets a literal percent sign and the filter text in
                // parentheses.
                String percentShareText = String.format(Locale.SIMPLIFIED_CHINESE, context.getString(R.string.shareRateStart) + context.getString(R.string.shareRateEnd), this.percent);
                holder.subtitle.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%%(%s)", percentShareText, this.filterText));
            } else {
                // On fold devices or in dark mode, a fixed hint replaces the rate. When the
                // site-name resource contains a specific marker, the hard-coded text below
                // replaces that hint.
                holder.subtitle.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s", context.getString(R.string.shareHint)));
                if(context.getString(R.string.siteName).contains("8365")) {
                    holder.subtitle.setText("🔥分享链接 赚返佣拿抽成");
                }
            }
        } else {
            ViewUtils.setVisible(holder.subtitle, false);
        }
        
        // Light mode tints the main image, while dark mode tints the second image with the dark
        // tint colour.
        if(!DeviceUtils2.isDarkMode(context)) {
            ImageViewCompat.setImageTintList(holder.image, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.menuIconTint)));
        } else {
            ImageViewCompat.setImageTintList(holder.image2, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.menuIconTintDark)));
        }
    }

    @Override
    public void onViewRecycled(@NonNull ImageTextsHolder holder) {
        super.onViewRecycled(holder);
    }

    @NonNull
    @Override
    public ImageTextsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MenuItemBinding binding = MenuItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ImageTextsHolder(binding);
    }

    public void setFilterText(String filterText) {
        this.filterText = filterText;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        // Every row gets an Integer position tag in onBindViewHolder, so the cast matches the tags
        // set there.
        if (clickListener != null) {
            clickListener.onItemClick((Integer) v.getTag());
        }
    }

    public void setShareEnabled(boolean shareEnabled) {
        this.shareEnabled = shareEnabled;
    }
}
