/*
 * Binds a list of AgentDetailItem name/value pairs into rows, one AgentDetailHolder per row, each
 * inflated from the AgentDetailBinding layout; AgentExpandAdapter creates one of these adapters
 * for each team row it shows.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.ui.holder.AgentDetailHolder;
import com.alpha.book.databinding.AgentDetailBinding;

import com.alpha.origin.entity.agent.AgentDetailItem;

import common.BaseListAdapter;

public class AgentDetailAdapter extends BaseListAdapter<AgentDetailItem, AgentDetailHolder> {

    {
        // Stable ids are turned on in an instance initializer, so every constructor gets them;
        // because getItemId returns the position, an id stays stable only while items are not
        // inserted or moved.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @NonNull
    @Override
    public AgentDetailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new AgentDetailHolder(AgentDetailBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AgentDetailHolder holder, int position) {
        AgentDetailItem item = getItem(position);

        // Empty or null text is written as an empty string rather than skipped, so a recycled
        // holder never keeps the previous row's name; the value below follows the same rule.
        if (!TextUtils.isEmpty(item.getName())) {
            holder.name.setText(item.getName());
        } else {
            holder.name.setText("");
        }

        if (!TextUtils.isEmpty(item.getValue())) {
            holder.value.setText(item.getValue());
        } else {
            holder.value.setText("");
        }
    }

    @Override
    public void onViewRecycled(@NonNull AgentDetailHolder holder) {
        super.onViewRecycled(holder);
    }
}
