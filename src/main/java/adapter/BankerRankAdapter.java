package adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.book.databinding.BankerRankItemBinding;
import com.alpha.origin.entity.banker.QueueRankEntity;

import java.util.Collection;

import app.captcha.ImageLoader;
import common.BaseListAdapter;
import util.MoneyUtils;

/**
 * The rows of the banker rank list: each place in the room's banker queue with its rank, avatar,
 * user code and balance.
 */
public class BankerRankAdapter extends BaseListAdapter<QueueRankEntity, BankerRankAdapter.RankHolder> {

    public void setItems(Collection<? extends QueueRankEntity> items) {
        setData(items);
    }

    @NonNull
    @Override
    public RankHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RankHolder(BankerRankItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RankHolder holder, int position) {
        QueueRankEntity item = getItem(position);
        holder.binding.rankText.setText(item.getRank());
        ImageLoader.load(holder.binding.avatarImage, item.getIcon(), R.color.avatarPlaceholder, holder.itemView.getContext());
        holder.binding.nicknameText.setText(item.getUserCode());
        holder.binding.scoreText.setText(MoneyUtils.format(2, item.getBalance()));
    }

    static class RankHolder extends RecyclerView.ViewHolder {
        final BankerRankItemBinding binding;

        RankHolder(BankerRankItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
