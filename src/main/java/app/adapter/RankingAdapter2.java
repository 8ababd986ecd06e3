/*
 * Shows a ranking list of RankItem entries as RecyclerView rows with an avatar, the user code, a
 * label for the ranking type and the amount. Each row's rank is its position plus one. The first
 * three rows get their own badges and light text; every later row shares one badge with
 * rank-coloured text. setRankType chooses the label that describeRank returns for every row.
 */
package app.adapter;

import com.alpha.book.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.captcha.ImageLoader;
import app.captcha.ViewHolderUtils;
import app.ui.holder.ImageTextDividerHolder;
import com.alpha.book.databinding.ItemRankBinding;
import com.alpha.origin.entity.chat.RankItem;

import common.BaseListAdapter;

public class RankingAdapter2 extends BaseListAdapter<RankItem, ImageTextDividerHolder> {
    /**
     * Defaults to 0, which describeRank treats like any type other than 2 or 4 and labels as
     * recharge.
     */
    private int rankType;

    @Override
    public void onBindViewHolder(@NonNull ImageTextDividerHolder holder, int index) {
        Context context = ViewHolderUtils.getContext(holder);
        RankItem item = getItem(index);
        // The avatar is fetched by ImageLoader into the row's image view using the row's context.
        ImageLoader.loadImage(holder.image, item.getHeadImg(), context);
        holder.title.setText(item.getUserCode());
        holder.subtitle.setText(describeRank(rankType));
        holder.detail.setText(item.getMoney());
        // The rank comes from the position, not from the item, so the list order is the order
        // shown. For example, index 5 shows "6" on rank_badge_other.
        switch (index) {
            case 0:
                holder.divider.setBackgroundResource(R.drawable.rank_badge_first);
                holder.extra.setText("1");
                holder.extra.setTextColor(context.getResources().getColor(R.color.lightText));
                break;
            case 1:
                holder.divider.setBackgroundResource(R.drawable.rank_badge_second);
                holder.extra.setText("2");
                holder.extra.setTextColor(context.getResources().getColor(R.color.lightText));
                break;
            case 2:
                holder.divider.setBackgroundResource(R.drawable.rank_badge_third);
                holder.extra.setText("3");
                holder.extra.setTextColor(context.getResources().getColor(R.color.lightText));
                break;
            default:
                holder.divider.setBackgroundResource(R.drawable.rank_badge_other);
                holder.extra.setText(String.valueOf(1 + index));
                holder.extra.setTextColor(context.getResources().getColor(R.color.rankText));
                break;
        }
    }
    @NonNull
    @Override
    public ImageTextDividerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemRankBinding profileBinding = ItemRankBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ImageTextDividerHolder(profileBinding);
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    /**
     * Type 2 gives the profit label and 4 the commission label. Any other value, 0 included, gives
     * the recharge label.
     */
    private String describeRank(int rankType) {
        switch (rankType) {
            case 2:
                return "盈利:";
            case 4:
                return "佣金:";
            default:
                return "充值:";
        }
    }
}
