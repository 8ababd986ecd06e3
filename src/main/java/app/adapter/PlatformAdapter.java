/*
 * Binds ChessGameItem entries into image cards with a title and an icon, and reports taps by
 * position. Each bind stores the position as the item view's tag, and the adapter itself is the
 * click listener, so onClick reads the position back from the tag. For main items the title is the
 * remark or the platform name, chosen by version, multi-language setting and language. Status "2"
 * or "3" applies the disabled effect to the icon.
 */
package app.adapter;

import com.alpha.book.R;

import com.alpha.book.databinding.CardImageAltBinding;

import app.ui.holder.CardImageViewHolder;

import app.captcha.ImageLoader;
import app.captcha.ViewHolderUtils;

import util.DeviceUtils2;

import common.BaseListAdapter;

import listener.ItemClickListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alpha.expansion.util.ChannelUtils;
import com.alpha.origin.entity.chess.ChessGameItem;

public class PlatformAdapter extends BaseListAdapter<ChessGameItem, CardImageViewHolder> implements View.OnClickListener {
    private ItemClickListener listener;

    public PlatformAdapter() {
        // Ids equal positions, so they stay stable only while items keep their places.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull CardImageViewHolder holder, int position) {
        Context context = ViewHolderUtils.getContext(holder);
        ChessGameItem item = getItem(position);
        // The tag is rewritten on each bind, so a recycled view reports its latest position.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        // For a main item ("1"), the remark is shown in a remark version without multi-language,
        // or when multi-language is on and the language contains "zh". Every other case shows the
        // platform name.
        if ("1".equals(item.getIsMain())) {
            if (DeviceUtils2.isRemarkVersion(context) && !DeviceUtils2.isMultiLanguage(context)) {
                holder.titleText.setText(item.getRemark());
            } else {
                if (ChannelUtils.getLanguage(context).contains("zh") && DeviceUtils2.isMultiLanguage(context)) {
                    holder.titleText.setText(item.getRemark());
                } else {
                    holder.titleText.setText(item.getPlatformName());
                }
            }
        } else {
            holder.titleText.setText(item.getPlatformName());
        }

        if ("2".equals(item.getPlatformStatus())) {
            ImageLoader.applyDisabledEffect(holder.image);
        } else if ("3".equals(item.getPlatformStatus())) {
            ImageLoader.applyDisabledEffect(holder.image);
        } else {
            // Clears any color filter left on this recycled view by an earlier binding.
            holder.image.clearColorFilter();
        }

        // The placeholder drawable stands in until the icon loads.
        ImageLoader.load(holder.image, item.getPlatformIcon(), R.drawable.platform_icon_placeholder, context);
    }

    @NonNull
    @Override
    public CardImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CardImageViewHolder(CardImageAltBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onViewRecycled(@NonNull CardImageViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The tag must be the Integer set in onBindViewHolder; the cast fails for a view
            // tagged any other way.
            listener.onItemClick((Integer) v.getTag());
        }
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
