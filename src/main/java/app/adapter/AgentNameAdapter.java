/*
 * Binds AgentName entries into two-line rows, with the name as the title and the value as the
 * subtitle. Null or empty text is shown as an empty string. The subtitle colour depends on two
 * checks: whether the device is a tablet and whether the tabletMode integer resource equals 1.
 */
package app.adapter;

import com.alpha.book.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.ui.holder.TwoTextHolder;
import com.alpha.book.databinding.TwoTextBinding;
import com.alpha.origin.entity.agent.AgentName;
import common.BaseListAdapter;
import util.DeviceUtils2;

public class AgentNameAdapter extends BaseListAdapter<AgentName, TwoTextHolder> {

    private Context context;

    public AgentNameAdapter(Context context) {
        this.context = context;
        // Stable ids are turned on, but getItemId returns the position, so an id belongs to a row
        // slot rather than to a particular AgentName.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull TwoTextHolder viewHolder, int position) {

        AgentName item = getItem(position);
        // TextUtils.isEmpty is true for both null and "", so either one sets an empty subtitle
        // instead of leaving the text from an earlier bind on a reused holder.
        if (!TextUtils.isEmpty(item.getValue())) {
            viewHolder.subtitle.setText(item.getValue());
        } else {
            viewHolder.subtitle.setText("");
        }


        if (!TextUtils.isEmpty(item.getName())) {
            viewHolder.title.setText(item.getName());
        } else {
            viewHolder.title.setText("");
        }
        // The tablet colour needs both checks to pass, so a tablet whose tabletMode resource is
        // not 1 gets the same highlight colour as a phone. The colour is set on every bind because
        // holders are reused.
        if (DeviceUtils2.isTablet(context) && context.getResources().getInteger(R.integer.tabletMode) == 1) {
            viewHolder.subtitle.setTextColor(ContextCompat.getColor(context, R.color.tabletValueText));
        } else {
            viewHolder.subtitle.setTextColor(ContextCompat.getColor(context, R.color.highlightText));
        }

    }

    @NonNull
    @Override
    public TwoTextHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        return new TwoTextHolder(TwoTextBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }


}
