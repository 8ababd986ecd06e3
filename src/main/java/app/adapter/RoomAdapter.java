/*
 * Binds ChatRoom entries into MarqueeHolder rows and reports row taps as positions to an
 * ItemClickListener. Only rooms of type "1" get their icon, online count, room number, name,
 * scrolling description and lock image filled in. Rows of other types get only the tag and the
 * click listener. The adapter keeps the marquee of the last bound type "1" row so resetMarquee can
 * clear and stop it.
 */
package app.adapter;

import com.alpha.book.R;


import app.captcha.ImageLoader;

import app.captcha.ViewUtils;

import app.captcha.ViewHolderUtils;

import app.ui.holder.MarqueeHolder;

import com.alpha.book.databinding.RoomItemBinding;

import com.alpha.origin.entity.chat.ChatRoom;

import com.alpha.common.widget.MarqueeView;

import common.BaseListAdapter;

import listener.ItemClickListener;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.Locale;

public class RoomAdapter extends BaseListAdapter<ChatRoom, MarqueeHolder> implements View.OnClickListener {
    private ItemClickListener listener;
    /**
     * Overwritten on each bind of a type "1" row. It points at the most recently bound row's
     * marquee, which need not be the one on screen.
     */
    private MarqueeView marqueeView;

    public void resetMarquee() {
        // Only this single remembered marquee is cleared and stopped. Other rows' marquees keep
        // scrolling.
        if (marqueeView != null) {
            marqueeView.setText("");
            marqueeView.stopScroll();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MarqueeHolder holder, int position) {
        Context context = ViewHolderUtils.getContext(holder);
        ChatRoom entity = getItem(position);
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        if (entity.getType().equals("1")) {
            ImageLoader.loadWithPlaceholder(holder.image, entity.getRoomIcon(), R.drawable.ic_room_placeholder, context);
            // The online count is filled into format_online_count. The room number is shown only
            // when it is non-empty, and otherwise blanked so a reused row does not keep the old
            // number.
            holder.detail.setText(String.format(Locale.SIMPLIFIED_CHINESE, context.getString(R.string.format_online_count), entity.getOnlineAmount()));
            if (!TextUtils.isEmpty(entity.getRoomNo())) {
                holder.subtitle.setText(String.format(Locale.SIMPLIFIED_CHINESE, context.getString(R.string.format_room_no), entity.getRoomNo()));
            } else {
                holder.subtitle.setText("");
            }
            holder.title.setText(entity.getRoomName());
            setMarqueeText(marqueeView = holder.marquee, entity.getRoomDesc());
            // The second image shows whenever a password is non-null, including an empty one.
            ViewUtils.setVisible(holder.image2, entity.getRoomPassword() != null);
        }
    }

    @NonNull
    @Override
    public MarqueeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MarqueeHolder(RoomItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setMarqueeText(MarqueeView tv, String content) {
        // The content is decoded as HTML twice, and the result is converted to a plain string. For
        // example "&lt;b&gt;Hi&lt;/b&gt;" becomes "<b>Hi</b>" and then "Hi", so any styling is
        // dropped. Non-empty text is padded with nine spaces on each side.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(content)) {
            stringBuilder.append("         ");
            // API 24 and newer use FROM_HTML_MODE_LEGACY. Older versions use the single-argument
            // fromHtml.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                stringBuilder.append(Html.fromHtml(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                stringBuilder.append(Html.fromHtml(Html.fromHtml(content).toString()));
            }
            stringBuilder.append("         ");
        }
        // Empty content leaves the builder empty, so the marquee is cleared and stopped.
        if (tv != null && !TextUtils.isEmpty(stringBuilder)) {
            tv.setText(stringBuilder.toString());
            tv.startScroll();
        } else if (tv != null) {
            tv.setText("");
            tv.stopScroll();
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The tag is the Integer position set in onBindViewHolder. Without a listener, taps
            // are ignored.
            listener.onItemClick((Integer) v.getTag());
        }
    }
}
