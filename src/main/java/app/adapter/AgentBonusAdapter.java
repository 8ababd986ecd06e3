/*
 * Shows a list of AgentBonus entries as RecyclerView rows: the expand code, a percentage worked
 * out from the bonus group value next to the raw value, and the platform name. The row whose
 * expand code equals the code passed to setSelectedCode gets a highlighted background and a
 * visible avatar; every other row has both cleared. Clicks go to this adapter, which reads the
 * row's position from the view tag and passes it on to the registered ItemClickListener.
 * setSelectedCode must be called before any row is bound, because binding calls equals on that
 * field.
 */
package app.adapter;

import com.alpha.book.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.captcha.ViewHolderUtils;
import app.captcha.ViewUtils;
import app.ui.holder.ProfileViewHolder;
import com.alpha.book.databinding.ItemAgentBonusBinding;
import com.alpha.origin.entity.agent.AgentBonus;

import java.util.Locale;

import common.BaseListAdapter;
import listener.ItemClickListener;

public class AgentBonusAdapter extends BaseListAdapter<AgentBonus, ProfileViewHolder> implements View.OnClickListener {
    private ItemClickListener clickListener;
    private String selectedCode;
    private int selectedIndex;

    public AgentBonusAdapter() {
        // Stable ids are declared, but getItemId returns the position itself, so an item's id
        // changes whenever the item moves in the list.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    public void setOnItemClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ProfileViewHolder holder, int index) {
        Context context = ViewHolderUtils.getContext(holder);
        AgentBonus item = getItem(index);
        // The position is stored as the tag so onClick can read it back. The tag is rewritten on
        // every bind, so a recycled row reports its current position.
        holder.container.setTag(index);
        holder.container.setOnClickListener(this);
        holder.nameText.setText(item.getExpandCode());
        // 奖金组换算成的百分比及奖金组原值
        holder.subtitleText.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%%(%d)", String.format(Locale.SIMPLIFIED_CHINESE, context.getString(R.string.bonusPercentFormat),((float) (item.getBonusGroupName()-1800)/2000)*100),item.getBonusGroupName()));
        holder.detailText.setText(item.getPlatformName());
        // Selection is matched by expand code, not by position. Both branches set the background
        // and the avatar visibility, so a recycled row never keeps an old highlight.
        if (selectedCode.equals(item.getExpandCode())) {
            holder.container.setBackground(ContextCompat.getDrawable(context, R.drawable.selected_item_background));
            ViewUtils.setViewVisible(holder.avatar, true);
        } else {
            holder.container.setBackground(null);
            ViewUtils.setViewVisible(holder.avatar, false);
        }
    }

    @NonNull
    @Override
    public ProfileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemAgentBonusBinding profileBinding = ItemAgentBonusBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ProfileViewHolder(profileBinding);
    }

    @Override
    public void onViewRecycled(@NonNull ProfileViewHolder holder) {
        super.onViewRecycled(holder);
    }
    public void setSelectedCode(String selectedCode) {
        this.selectedCode = selectedCode;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // onBindViewHolder set the tag to an Integer on every view that uses this listener, so
            // the cast holds.
            clickListener.onItemClick((Integer) v.getTag());
        }
    }
}
