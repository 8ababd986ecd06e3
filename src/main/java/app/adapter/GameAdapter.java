/*
 * Inflates item_game cells and, in bind (the hook ClickableAdapter declares), writes each game's
 * name into the cell's gameName text.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alpha.book.R;
import com.alpha.origin.entity.game.GameInfo;

/**
 * The games of a platform as a grid: each cell shows the game's name.
 */
public class GameAdapter extends ClickableAdapter<GameInfo> {

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game, parent, false));
    }

    @Override
    protected void bind(View itemView, GameInfo item) {
        ((TextView) itemView.findViewById(R.id.gameName)).setText(item.getGameName());
    }
}
