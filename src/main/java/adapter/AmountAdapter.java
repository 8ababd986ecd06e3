package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.databinding.AmountChipBinding;
import com.alpha.origin.entity.betting.SelectableItem;

import java.util.Collection;

import common.BaseListAdapter;
import listener.ItemClickListener;

/**
 * The amount chips of the bet panels: each chip shows its icon (or its amount when it has none)
 * and its picked state; a tap reports the chip's position.
 */
public class AmountAdapter extends BaseListAdapter<SelectableItem, AmountAdapter.ChipHolder> implements View.OnClickListener {

    /** 0 is the plain row of chips; no other mode is used yet. */
    private final int layoutMode;
    private ItemClickListener itemClickListener;

    public AmountAdapter(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    public void setItems(Collection<? extends SelectableItem> items) {
        setData(items);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public ChipHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChipHolder(AmountChipBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChipHolder holder, int position) {
        SelectableItem item = getItem(position);
        if (item.getResId() > 0) {
            holder.binding.chipIcon.setImageResource(item.getResId());
            holder.binding.chipText.setText("");
        } else {
            holder.binding.chipIcon.setImageDrawable(null);
            holder.binding.chipText.setText(String.valueOf((int) item.getAmount()));
        }
        holder.binding.getRoot().setSelected(item.isSelected());
        holder.binding.getRoot().setTag(position);
        holder.binding.getRoot().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null && v.getTag() instanceof Integer) {
            itemClickListener.onItemClick((Integer) v.getTag());
        }
    }

    static class ChipHolder extends RecyclerView.ViewHolder {
        final AmountChipBinding binding;

        ChipHolder(AmountChipBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
