/*
 * Binds bet operators into operator_item cells that show the operator text and an icon chosen by
 * the item's selected flag, and reports taps by position. Selection lives in the BetOperator
 * items, not in this adapter, so a cell changes its look only when its item's flag changes and the
 * cell is bound again. setItems and getData pass through to the base class's setData and getItems.
 * The three listener setters all write the same single field.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.databinding.OperatorItemBinding;
import com.alpha.origin.entity.betting.BetOperator;

import java.util.Collection;
import java.util.List;

import common.BaseListAdapter;
import listener.ItemClickListener;

/**
 * The quick-pick buttons of a bet group (zodiac signs and the like): each shows its operator text
 * with the selected or unselected icon, and a tap reports the button's position.
 */
public class OperatorAdapter extends BaseListAdapter<BetOperator, OperatorAdapter.OperatorHolder> implements View.OnClickListener {

    private final Context context;
    private ItemClickListener listener;

    public OperatorAdapter(Context context) {
        this.context = context;
    }

    public void setItems(Collection<? extends BetOperator> items) {
        setData(items);
    }

    public List<BetOperator> getData() {
        return getItems();
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public OperatorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor rather than the parent's.
        return new OperatorHolder(OperatorItemBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OperatorHolder holder, int position) {
        BetOperator item = getItem(position);
        holder.binding.operatorText.setText(item.getOperator());
        // An icon id of 0 means no icon. For example, a selected item whose selectedIcon is 0
        // shows no image rather than its unselected icon.
        int icon = item.isSelected() ? item.getSelectedIcon() : item.getUnselectedIcon();
        if (icon != 0) {
            holder.binding.operatorIcon.setImageResource(icon);
        } else {
            // The image is cleared rather than left alone, so a recycled cell does not keep an
            // earlier item's icon.
            holder.binding.operatorIcon.setImageDrawable(null);
        }
        // The root's selected state mirrors the item's, alongside the icon choice.
        holder.binding.getRoot().setSelected(item.isSelected());
        holder.binding.getRoot().setTag(position);
        holder.binding.getRoot().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The instanceof check makes a view without an Integer tag do nothing instead of failing
        // on the cast.
        if (listener != null && v.getTag() instanceof Integer) {
            listener.onItemClick((Integer) v.getTag());
        }
    }

    static class OperatorHolder extends RecyclerView.ViewHolder {
        final OperatorItemBinding binding;

        OperatorHolder(OperatorItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
