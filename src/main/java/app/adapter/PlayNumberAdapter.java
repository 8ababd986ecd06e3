/*
 * Binds plays into bet_play cells and highlights the cell whose position equals selectedValue.
 * selectedValue counts positions from 0 and starts at -1, so no cell is marked at first. A tap
 * passes the position stored in the container's tag to OnNumberClickListener, and the int it
 * receives as value is that position.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alpha.book.R;
import com.alpha.book.databinding.BetPlayBinding;
import com.alpha.origin.entity.betting.BetPlay;

import java.util.List;

import app.ui.holder.BetPlayHolder;
import common.BaseListAdapter;

/**
 * The plays of one play group as grid cells. The cell at the selected value is highlighted, and a
 * tap reports the tapped cell's position.
 */
public class PlayNumberAdapter extends BaseListAdapter<BetPlay, BetPlayHolder> implements View.OnClickListener {

    private int selectedValue = -1;
    private OnNumberClickListener listener;

    @NonNull
    @Override
    public BetPlayHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BetPlayHolder(BetPlayBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BetPlayHolder holder, int position) {
        // The container, not itemView, carries the tag and the click. The tag is reset on each
        // bind so a recycled cell reports its current position.
        holder.container.setTag(position);
        holder.container.setOnClickListener(this);
        holder.playName.setText(getItem(position).getPlayName());
        // Both branches set a background, so a recycled cell loses any earlier highlight.
        if (position == selectedValue) {
            holder.playName.setBackgroundResource(R.drawable.play_selected_background);
        } else {
            holder.playName.setBackgroundResource(R.drawable.play_normal_background);
        }
        // The text colour is the same for selected and normal cells; only the background differs.
        holder.playName.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.playNameText));
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onNumberClick((Integer) v.getTag());
        }
    }

    public void setItems(List<BetPlay> items) {
        setData(items);
    }

    /** Does not refresh; set it before the items. */
    public void setSelectedValue(int selectedValue) {
        this.selectedValue = selectedValue;
    }

    public void setOnNumberClickListener(OnNumberClickListener listener) {
        this.listener = listener;
    }

    public interface OnNumberClickListener {
        void onNumberClick(int value);
    }
}
