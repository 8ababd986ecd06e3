/*
 * Shows live rooms as cards with a loaded cover image, the room name and its hot count, and
 * reports card taps by position to an ItemClickListener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.captcha.ImageLoader;
import app.captcha.ViewHolderUtils;
import app.ui.holder.CardTextHolder;
import com.alpha.book.databinding.LiveRoomBinding;

import com.alpha.origin.entity.live.LiveRoom;

import common.BaseListAdapter;
import listener.ItemClickListener;

public class LiveRoomAdapter extends BaseListAdapter<LiveRoom, CardTextHolder> implements View.OnClickListener {

    private ItemClickListener listener;

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    {
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @NonNull
    @Override
    public CardTextHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new CardTextHolder(LiveRoomBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CardTextHolder holder, int position) {
        Context context = ViewHolderUtils.prepareHolder(holder);

        LiveRoom item = getItem(position);

        // The card carries its position as a tag, which onClick reads back; taps with no listener
        // set are ignored.
        holder.card.setTag(position);
        holder.card.setOnClickListener(this);

        // The cover is loaded through ImageLoader using the context returned by prepareHolder.
        ImageLoader.load(holder.image, item.getRoomImgSrc(), context);

        holder.title.setText(item.getRoomName());
        holder.subtitle.setText(item.getHotNum());
    }

    @Override
    public void onViewRecycled(@NonNull CardTextHolder holder) {
        // Clearing the image on recycle means a reused card shows no cover until its new image
        // loads, instead of the previous room's cover.
        holder.image.setImageDrawable(null);

        super.onViewRecycled(holder);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick((Integer) v.getTag());
        }
    }
}
