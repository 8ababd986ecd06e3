/*
 * Binds chat rooms into a RecyclerView. Backgrounds cycle through four drawables by position, but
 * the room whose chat room id matches the id given at construction and the last row each get their
 * own background. Taps report the row's position, stored in the item view's tag, to the
 * ItemClickListener.
 */
package app.adapter;

import com.alpha.book.R;

import app.captcha.ViewHolderUtils;

import app.ui.holder.ConstraintTwoHolder;

import com.alpha.book.databinding.RoomItemBinding2;

import listener.ItemClickListener;

import common.BaseListAdapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alpha.origin.entity.chat.ChatRoom;

public class RoomAdapter2 extends BaseListAdapter<ChatRoom, ConstraintTwoHolder> implements View.OnClickListener {
    private ItemClickListener clickListener;
    private final String currentRoomId;

    public RoomAdapter2(String currentRoomId) {
        this.currentRoomId = currentRoomId;
    }

    @Override
    public void onBindViewHolder(@NonNull ConstraintTwoHolder holder, int position) {
        Context context = ViewHolderUtils.getContext(holder);
        ChatRoom item = getItem(position);
        holder.title.setText(item.getRoomName());
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);

        // Backgrounds repeat every four rows; for example, position 6 gets room_bg_third.
        switch (position % 4) {
            case 0:
                holder.container.setBackgroundResource(R.drawable.room_bg_first);
                break;
            case 1:
                holder.container.setBackgroundResource(R.drawable.room_bg_second);
                break;
            case 2:
                holder.container.setBackgroundResource(R.drawable.room_bg_third);
                break;
            case 3:
                holder.container.setBackgroundResource(R.drawable.room_bg_fourth);
                break;
        }

        // Applied after the cycle, so the current room's color wins. A null room id never matches.
        if (item.getRyChatRoomId() != null && item.getRyChatRoomId().equals(currentRoomId)) {
            holder.container.setBackgroundResource(R.color.ROOM_SELECTED_BG);
        }

        // Checked last, so the final row gets room_bg_last and a left icon even when it is the
        // current room. The icon is sized to its intrinsic bounds because setCompoundDrawables
        // draws nothing without bounds.
        if (getItemCount() != 0 && position == getItemCount() - 1) {
            holder.container.setBackgroundResource(R.drawable.room_bg_last);
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.last_room_icon);
            int intrinsicHeight = drawable != null ? drawable.getIntrinsicHeight() : 0;
            int intrinsicWidth = drawable != null ? drawable.getIntrinsicWidth() : 0;
            if (drawable != null) {
                drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
            }
            holder.title.setCompoundDrawables(drawable, null, null, null);
        } else {
            // Every other row clears the icon, which a recycled former last row would otherwise
            // keep.
            holder.title.setCompoundDrawables(null, null, null, null);
        }
    }

    @NonNull
    @Override
    public ConstraintTwoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RoomItemBinding2 binding = RoomItemBinding2.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ConstraintTwoHolder(binding);
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onItemClick((Integer) v.getTag());
        }
    }
}
