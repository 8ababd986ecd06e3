/*
 * Binds chat rooms to rows that show only an image, loading each room's icon with a placeholder
 * drawable. Ids are adapter positions, declared stable in the constructor.
 */
package app.adapter;

import com.alpha.book.R;

import app.captcha.ImageLoader;
import app.captcha.ViewHolderUtils;

import app.ui.holder.ImageOnlyHolder2;

import com.alpha.book.databinding.ChatItemBinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alpha.origin.entity.chat.ChatRoom;

import common.BaseListAdapter;

public class ChatListAdapter extends BaseListAdapter<ChatRoom, ImageOnlyHolder2> {

    public ChatListAdapter() {
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, not anything tied to the room, so ids follow list order.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull ImageOnlyHolder2 holder, int position) {
        // The context comes from the holder, so the image load is tied to the view's own context.
        Context context = ViewHolderUtils.getContext(holder);
        ChatRoom chatRoom = getItem(position);

        // The placeholder resource is handed to ImageLoader together with the room's icon value
        // and the target image view.
        ImageLoader.load(holder.image, chatRoom.getChatIcon(), R.drawable.chat_icon_placeholder, context);

    }

    @Override
    public void onViewRecycled(@NonNull ImageOnlyHolder2 holder) {
        // Only defers to the base class; no per-row cleanup is done here.
        super.onViewRecycled(holder);
    }

    @NonNull
    @Override
    public ImageOnlyHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ChatItemBinding binding = ChatItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ImageOnlyHolder2(binding);
    }
}
