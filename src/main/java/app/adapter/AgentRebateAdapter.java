/*
 * Shows agent rebate rows in three columns: the user code, the amount bought and the rebate total.
 * Both amounts are formatted by MoneyUtils.formatMoney. Rows are inflated from ThreeTextBinding,
 * and each item id is simply its position.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.captcha.ViewHolderUtils;
import app.ui.holder.ThreeTextHolder;
import com.alpha.book.databinding.ThreeTextBinding;
import com.alpha.origin.entity.agent.AgentRebate;
import common.BaseListAdapter;
import util.MoneyUtils;

public class AgentRebateAdapter extends BaseListAdapter<AgentRebate, ThreeTextHolder> {


    public AgentRebateAdapter() {
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull ThreeTextHolder viewHolder, int position) {

        ViewHolderUtils.getContext(viewHolder);
        final AgentRebate item = getItem(position);
        viewHolder.title.setText(item.getUserCode());
        // Buy money and rebate sum are taken from the item unchanged, so all rounding and grouping
        // comes from MoneyUtils.formatMoney.
        viewHolder.subtitle.setText(MoneyUtils.formatMoney(item.getBuyMoney()));
        viewHolder.detail.setText(MoneyUtils.formatMoney(item.getRebateSum()));

    }

    @Override
    public void onViewRecycled(@NonNull ThreeTextHolder holder) {
        super.onViewRecycled(holder);
    }

    @NonNull
    @Override
    public ThreeTextHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // Passing false leaves attaching to the RecyclerView; the parent is used only so the
        // root's layout params are resolved.
        return new ThreeTextHolder(ThreeTextBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }


}
