/*
 * Keeps its own list of deposit records: setData replaces it and redraws everything, while addData
 * appends a page and notifies only the new range. Each row shows type, total fee and status as
 * given, and shows createTime as a yyyy-MM-dd HH:mm:ss string when it parses as epoch
 * milliseconds. A tap hands the row's absolute adapter position to the listener, which getItem can
 * resolve.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.databinding.RechargeRecordItemBinding;
import com.alpha.origin.entity.homepage.RechargeRecord;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import listener.ItemClickListener;
import util.DateUtils;

/** The rows of the deposit records: type, time, amount and status; a tap reports the row. */
public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.Holder> {

    private final List<RechargeRecord> items = new ArrayList<>();
    private ItemClickListener listener;

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<RechargeRecord> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<RechargeRecord> list) {
        // start is the size before appending, so 10 records added to 20 notify positions 20 to 29.
        int start = items.size();
        items.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public RechargeRecord getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(RechargeRecordItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        RechargeRecord record = items.get(position);
        holder.binding.typeText.setText(record.getRechargeTypeDesc());
        // The fee string is shown as given, without MoneyUtils formatting.
        holder.binding.amountText.setText(record.getTotalFee());
        holder.binding.statusText.setText(record.getStatusDesc());
        // Long.parseLong throws NumberFormatException for null or non-numeric text; the catch then
        // shows createTime unchanged.
        try {
            holder.binding.timeText.setText(DateUtils.format(new Date(Long.parseLong(record.getCreateTime())), "yyyy-MM-dd HH:mm:ss"));
        } catch (NumberFormatException e) {
            holder.binding.timeText.setText(record.getCreateTime());
        }
        // The listener field is read at tap time, so a listener set after binding still takes
        // effect.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(holder.getAbsoluteAdapterPosition());
            }
        });
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final RechargeRecordItemBinding binding;

        Holder(RechargeRecordItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
