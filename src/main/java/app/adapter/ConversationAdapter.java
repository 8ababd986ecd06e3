/*
 * Binds chat-room members to rows of an image-and-title holder and turns taps into positions.
 * onBindViewHolder stores each row's position as the view's tag and sends its clicks to this
 * adapter. onClick reads that tag back and hands it to the listener set through
 * setItemClickListener. A tap that comes before any listener is set is dropped.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.captcha.ImageLoader;
import app.captcha.ViewHolderUtils;
import app.ui.holder.ImageFourTextHolder;
import com.alpha.book.databinding.ItemChatBinding;

import com.alpha.book.R;
import com.alpha.expansion.util.ChatRoomUtil;
import com.alpha.origin.entity.chat.ConversationItem;

import common.BaseListAdapter;

import listener.ItemClickListener;

/**
 * Members of a chat room: each row shows the member's name (nickname, else user code) and avatar;
 * a tap reports the tapped position.
 */
public class ConversationAdapter extends BaseListAdapter<ConversationItem, ImageFourTextHolder> implements View.OnClickListener {

    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public ImageFourTextHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageFourTextHolder(ItemChatBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ImageFourTextHolder holder, int position) {
        ConversationItem item = getItem(position);
        // The tag is what onClick reports, so it is rewritten on every bind; a recycled row would
        // otherwise report its previous position.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        // ChatRoomUtil.displayName receives both the nickname and the name and picks the text the
        // row shows.
        holder.title.setText(ChatRoomUtil.displayName(item.getNickName(), item.getName()));
        ImageLoader.load(holder.image, item.getImgUrl(), R.drawable.rc_ic_def_msg_portrait, ViewHolderUtils.getContext(holder));
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick((Integer) v.getTag());
        }
    }
}
