/*
 * Shows one row per AgentTeam with its level, user code and totals, and nests an
 * AgentDetailAdapter listing the team's members beneath it. The expanded flag lives on the
 * AgentTeam item, so it survives rebinding: each bind builds a fresh inner adapter and fills it
 * only when the item is marked expanded. A throttled click on the expand text flips that flag,
 * swaps the inner list between empty and full, and updates the arrow drawable and the expand icon
 * to match.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.captcha.ImageLoader;
import app.captcha.ViewHolderUtils;
import app.captcha.ViewUtils;
import app.ui.holder.AgentExpandHolder;
import com.alpha.book.databinding.AgentExpandBinding;

import com.alpha.origin.entity.agent.AgentTeam;

import java.util.concurrent.TimeUnit;

import com.alpha.book.R;
import common.BaseListAdapter;
import com.jakewharton.rxbinding4.view.RxView;

public class AgentExpandAdapter extends BaseListAdapter<AgentTeam, AgentExpandHolder> {

    {
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @NonNull
    @Override
    public AgentExpandHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new AgentExpandHolder(AgentExpandBinding.inflate(inflater, parent, false));
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull AgentExpandHolder holder, int position) {
        Context context = ViewHolderUtils.prepareHolder(holder);

        AgentTeam item = getItem(position);

        holder.levelText.setText(item.getAgentLevel());
        holder.userCodeText.setText(item.getUserCode());
        holder.winText.setText(item.getWin());
        holder.bettingSumText.setText(item.getBettingSum());
        holder.prizeSumText.setText(item.getPrizeSum());
        holder.rechargeTotalText.setText(item.getRechargeTotal());

        ImageLoader.load(holder.levelIcon, item.getLevelName(), context);

        // Every bind starts with the expand icon hidden, even for an item already marked expanded;
        // only a click shows it again.
        ViewUtils.setVisible(holder.expandIcon, false);

        // Software layer rendering is forced on the row container for each bind.
        holder.container.setLayerType(View.LAYER_TYPE_SOFTWARE,null);

        // A new inner adapter is created on every bind; a collapsed item leaves it with no items
        // set before it is attached to the team list.
        AgentDetailAdapter adapter = new AgentDetailAdapter();
        if (item.isExpand()) {
            adapter.setItems(item.getUserTeamListRsps());
        }
        holder.teamList.setAdapter(adapter);

        // Toggles the team list between collapsed (empty) and expanded
        RxView.clicks(holder.expandText)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(v -> {
                    // Clicks reach this handler at most once per 1000 ms, because throttleFirst
                    // passes the first click and drops the rest in that window, so a double tap
                    // toggles only once. Collapsing hands the inner adapter an empty view of the
                    // team list (subList(0, 0)), so it is given zero items rather than none.
                    if (item.isExpand()) {
                        adapter.setItems(item.getUserTeamListRsps().subList(0, 0));
                        // The flag must be written before updateExpandArrow runs, because that
                        // method is passed item.isExpand() to choose the drawable.
                        item.setExpand(false);
                        adapter.notifyDataSetChanged();

                        updateExpandArrow(context, holder.expandText, item.isExpand());

                        ViewUtils.setVisible(holder.expandIcon, false);
                    } else {
                        adapter.setItems(item.getUserTeamListRsps());
                        item.setExpand(true);
                        adapter.notifyDataSetChanged();

                        updateExpandArrow(context, holder.expandText, item.isExpand());

                        ViewUtils.setVisible(holder.expandIcon, true);
                    }
                });
    }

    /**
     * Picks the expanded or collapsed arrow and places it at the end of the text view. Bounds are
     * set from the drawable's minimum size because setCompoundDrawables draws with whatever bounds
     * the drawable already has. If the drawable lookup returns null, the current drawable is left
     * in place.
     */
    private void updateExpandArrow(Context context, TextView textView, boolean isExpand) {
        Drawable arrow = ContextCompat.getDrawable(context, isExpand ? R.drawable.ic_arrow_expanded : R.drawable.ic_arrow_collapsed);
        if (arrow != null) {
            arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
            textView.setCompoundDrawables(null, null, arrow, null);
        }
    }

    @Override
    public void onViewRecycled(@NonNull AgentExpandHolder holder) {
        super.onViewRecycled(holder);
    }
}
