/*
 * Feeds GameInfo items to an AdapterView. Each getView inflates a GameItemBinding, sizes and
 * colors the name for the current skin, loads the icon through ImageLoader with a placeholder, and
 * sets the name. Taps go to OnGameClickListener.onItemSelected with the item's position. Long
 * presses go to the shared onLongClick, which reads the position back from the view tag and passes
 * it to the PageLoader. The list comes from setGames and counts as empty until then.
 */
package com.alpha.common.ui.fragment.homePage;

import app.captcha.AppUtils;

import app.captcha.ImageLoader;

import com.alpha.book.R;


import com.alpha.book.databinding.GameItemBinding;

import holder.GameViewHolder;

import util.DeviceUtils2;

import listener.PageLoader;

import com.alpha.origin.entity.game.GameInfo;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import java.util.List;

public class GameGridAdapter extends BaseAdapter implements View.OnLongClickListener {

    private final Context context;
    /**
     * Null until setGames stores the caller's list by reference; setGames does not notify the
     * adapter itself.
     */
    private List<GameInfo> games;
    private OnGameClickListener listener;
    private PageLoader longClickListener;

    public GameGridAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list reports zero items, so an adapter with no games shows nothing instead of
        // failing.
        return games == null ? 0 : games.size();
    }

    @Override
    public GameInfo getItem(int position) {
        // No bounds or null check, so position must be below getCount after setGames has run.
        return games.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it does not follow a game when the list order changes.
        return position;
    }

    public void setGames(List<GameInfo> games) {
        this.games = games;
    }

    public void setLongClickListener(PageLoader listener) {
        this.longClickListener = listener;
    }

    public void setItemClickListener(OnGameClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new item without a parent on every call, so convertView plays no part here.
        GameItemBinding binding = GameItemBinding.inflate(LayoutInflater.from(context), null, false);

        GameViewHolder holder = new GameViewHolder(binding);
        View root = binding.getRoot();
        root.setTag(holder);

        GameInfo game = getItem(position);

        AppUtils.setSelectableForeground(context, holder.itemView);

        //  自适应文字颜色
        if (DeviceUtils2.isClassicSkin(context)) {
            // The first matching skin check wins. Classic, PC and app skins get 12dip names, each
            // with its own color. The rest get 10dip, and the compact skin takes the alternate
            // color.
            holder.name.setTextColor(ContextCompat.getColor(context, R.color.gameNameText));
            holder.name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        } else if (DeviceUtils2.isPcSkin(context)) {
            holder.name.setTextColor(ContextCompat.getColor(context, R.color.gameNameTextAlt));
            holder.name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        } else if (DeviceUtils2.isAppSkin(context)) {
            holder.name.setTextColor(ContextCompat.getColor(context, R.color.gameNameTextDefault));
            holder.name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        } else {
            if (DeviceUtils2.isCompactSkin(context)) {
                holder.name.setTextColor(ContextCompat.getColor(context, R.color.gameNameTextAlt));
                holder.name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            } else {
                holder.name.setTextColor(ContextCompat.getColor(context, R.color.gameNameTextDefault));
                holder.name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            }
        }

        // onLongClick reads this back as an Integer to find which item was pressed.
        holder.itemView.setTag(position);
        // The lambda captures this call's position, so each item reports its own index.
        holder.itemView.setOnClickListener(view -> handleItemClick(position, view));
        // One shared handler serves every item and tells them apart by the tag set above.
        holder.itemView.setOnLongClickListener(this);

        // 游戏图标加载
        ImageLoader.load(holder.icon, game.getGameIcon(), R.drawable.game_icon_placeholder, context);

        // 游戏名称
        holder.name.setText(game.getGameName());


        if (DeviceUtils2.isPcSkin(context) && DeviceUtils2.isAppSkin(context)) {
            holder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            holder.icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        return root;
    }


    private void handleItemClick(int position, View view) {

        // setItemClickListener must have been called before any tap, since there is no null check
        // here.
        listener.onItemSelected(position);
    }

    @Override
    public boolean onLongClick(View view) {
        // Nothing happens without a listener; the tag is the position stored in getView.
        if (null != longClickListener) longClickListener.onItemLongClick((Integer) view.getTag());
        // Returning false leaves the long press unconsumed.
        return false;
    }


    /**
     * Callback for taps, given the adapter position of the tapped item.
     */
    public interface OnGameClickListener {
        void onItemSelected(int index);
    }
}
