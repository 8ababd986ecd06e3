package app.adapter;

import res.ColorRes2;
import res.DrawableIds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.captcha.ImageLoader;
import app.captcha.ViewHolderUtils;
import app.ui.holder.ImageTextDividerHolder;
import app.video.binding.ItemRankBinding;
import com.alpha.origin.entity.chat.RankItem;

import base.BaseListAdapter;

/**
 * Ranking rows: the first three positions get distinct badges, and later rows show their position
 * as the rank.
 */
public class RankingAdapter2 extends BaseListAdapter<RankItem, ImageTextDividerHolder> {
    private int rankType;

    @Override
    public void onBindViewHolder(@NonNull ImageTextDividerHolder holder, int index) {
        Context context = ViewHolderUtils.getContext(holder);
        RankItem item = getItem(index);
        ImageLoader.loadImage(holder.image, item.getHeadImg(), context);
        holder.title.setText(item.getUserCode());
        // The label depends only on rankType, so every row shows the same prefix.
        holder.subtitle.setText(describeRank(rankType));
        holder.detail.setText(item.getMoney());
        // The rank comes from the position (index 0 shows "1"), so the list must already be sorted
        // by rank.
        switch (index) {
            case 0:
                holder.divider.setBackgroundResource(DrawableIds.rankBadgeFirst);
                holder.extra.setText("1");
                holder.extra.setTextColor(context.getResources().getColor(ColorRes2.lightText));
                break;
            case 1:
                holder.divider.setBackgroundResource(DrawableIds.rankBadgeSecond);
                holder.extra.setText("2");
                holder.extra.setTextColor(context.getResources().getColor(ColorRes2.lightText));
                break;
            case 2:
                holder.divider.setBackgroundResource(DrawableIds.rankBadgeThird);
                holder.extra.setText("3");
                holder.extra.setTextColor(context.getResources().getColor(ColorRes2.lightText));
                break;
            default:
                holder.divider.setBackgroundResource(DrawableIds.rankBadgeOther);
                holder.extra.setText(String.valueOf(1 + index));
                // Rows from the fourth one on use a separate badge and text colour.
                holder.extra.setTextColor(context.getResources().getColor(ColorRes2.rankText));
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

    private String describeRank(int rankType) {
        // 2 gives profit and 4 gives commission. Every other value, including the unset default 0,
        // gives recharge.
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
