/*
 * Shows a list of ChatGroupInfo members, each row with a display name built from nickname and user
 * code and an avatar loaded from its image URL. All row clicks go through the adapter itself: the
 * bound position is stored as the row's tag and passed to the ItemClickListener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.captcha.ImageLoader;
import app.captcha.ViewHolderUtils;
import app.ui.holder.ImageFourTextHolder;
import com.alpha.book.databinding.ItemChatBinding;

import com.alpha.expansion.util.ChatRoomUtil;
import com.alpha.origin.entity.chat.ChatGroupInfo;

import common.BaseListAdapter;

import listener.ItemClickListener;

import com.alpha.book.R;

public class ChatMemberAdapter extends BaseListAdapter<ChatGroupInfo, ImageFourTextHolder> implements View.OnClickListener {

    private ItemClickListener listener;

    public ChatMemberAdapter() {
        setHasStableIds(true);
    }

    /**
     * Ids are positions, so they follow the row slot rather than the member.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull ImageFourTextHolder holder, int position) {
        Context context = ViewHolderUtils.getContext(holder);
        ChatGroupInfo model = getItem(position);
        // The tag is rewritten on every bind, so a recycled row reports the position it shows now.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        holder.title.setText(ChatRoomUtil.displayName(model.getNickName(), model.getUserCode()));
        ImageLoader.load(holder.image, model.getImgUrl(), R.drawable.rc_ic_def_msg_portrait, context);
    }

    @NonNull
    @Override
    public ImageFourTextHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageFourTextHolder(ItemChatBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onViewRecycled(@NonNull ImageFourTextHolder holder) {
        super.onViewRecycled(holder);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks are ignored.
        if (listener != null) {
            listener.onItemClick((Integer) v.getTag());
        }
    }
}
