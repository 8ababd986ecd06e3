package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alpha.book.R;
import com.alpha.book.databinding.GameItemBinding;
import com.alpha.origin.entity.game.GameInfo;

import java.util.List;

import app.captcha.ImageLoader;
import holder.GameViewHolder;
import listener.PageLoader;

/**
 * Grid adapter for the games of one platform in list mode: icon and name per cell. A tap goes to
 * ItemClickListener.openGame and a long press to PageLoader, both with the item position.
 */
public class GameListAdapter extends android.widget.BaseAdapter {

    private final Context context;
    private List<GameInfo> games;
    private ItemClickListener listener;
    private PageLoader longClickListener;
    private GameItemListener itemListener;
    private GameItemListener favoriteListener;

    public GameListAdapter(Context context) {
        this.context = context;
    }

    public void setGames(List<GameInfo> games) {
        this.games = games;
    }

    public void setData(List<GameInfo> games) {
        setGames(games);
    }

    /** The all-games screen: a tap goes to onGameItemClick. */
    public void setItemListener(GameItemListener listener) {
        this.itemListener = listener;
    }

    /** The all-games screen: a long press goes to onGameFavorite. */
    public void setFavoriteListener(GameItemListener listener) {
        this.favoriteListener = listener;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setLongClickListener(PageLoader listener) {
        this.longClickListener = listener;
    }

    @Override
    public int getCount() {
        return games == null ? 0 : games.size();
    }

    @Override
    public GameInfo getItem(int position) {
        return games.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GameViewHolder holder;
        if (convertView == null) {
            holder = new GameViewHolder(GameItemBinding.inflate(LayoutInflater.from(context), parent, false));
            holder.itemView.setTag(R.id.icon, holder);
        } else {
            holder = (GameViewHolder) convertView.getTag(R.id.icon);
        }
        GameInfo game = getItem(position);
        ImageLoader.load(holder.icon, game.getGameIcon(), R.drawable.game_icon_placeholder, context);
        holder.name.setText(game.getGameName());
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.openGame(position);
            if (itemListener != null) itemListener.onGameItemClick(position);
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (longClickListener != null) longClickListener.onItemLongClick(position);
            if (favoriteListener != null) favoriteListener.onGameFavorite(position);
            return true;
        });
        return holder.itemView;
    }

    public interface ItemClickListener {
        void openGame(int position);
    }

    /**
     * The all-games screen's names for a cell's tap (onGameItemClick, or onPlatformItemClick) and
     * long press (onGameFavorite, or onGameFavoriteToggle); the plain item listeners lead to them.
     */
    public interface GameItemListener extends listener.ItemClickListener, PageLoader {
        void onGameItemClick(int position);

        void onPlatformItemClick(int position);

        void onGameFavorite(int position);

        void onGameFavoriteToggle(int position);

        @Override
        default void onItemClick(int position) {
            onPlatformItemClick(position);
        }

        @Override
        default void onItemLongClick(int position) {
            onGameFavoriteToggle(position);
        }
    }
}
