/*
 * Binds each entered BallEntity to a ball chip from item_ball showing its text; the list itself is
 * stored and changed through BaseListAdapter.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.book.databinding.ItemBallBinding;
import com.alpha.origin.entity.betting.BallEntity;

import common.BaseListAdapter;

/**
 * The numbers typed for a bet, one ball chip each, in a horizontal list.
 */
public class NumberAdapter extends BaseListAdapter<BallEntity, NumberAdapter.ChipHolder> {

    @NonNull
    @Override
    public ChipHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChipHolder(ItemBallBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChipHolder holder, int position) {
        holder.ballText.setText(getItem(position).getText());
        // Every chip gets the same selected-ball background, whatever its item or position.
        holder.ballText.setBackgroundResource(R.drawable.ball_selected_bg);
    }

    static class ChipHolder extends RecyclerView.ViewHolder {
        final TextView ballText;

        ChipHolder(ItemBallBinding binding) {
            super(binding.getRoot());
            // Only the TextView is kept; the holder does not retain the binding.
            ballText = binding.ballText;
        }
    }
}
