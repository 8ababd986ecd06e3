/*
 * Holds its own list of credit records and binds each one to a row inflated from
 * credit_record_item. Callers either replace the whole list, which redraws every row, or append a
 * page. Appending inserts only the new range at the end, so paging keeps the rows already on
 * screen.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.origin.entity.chess.CreditRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import util.MoneyUtils;

/** The rows of the credit transfer history: from, to, amount and time. */
public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.Holder> {

    /**
     * Filled only through replace and append. The elements of the list passed in are copied into
     * this one, so later adds or removes on the caller's list do not reach the rows.
     */
    private final List<CreditRecord> items = new ArrayList<>();

    public void replace(List<CreditRecord> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void append(List<CreditRecord> list) {
        // The old size is the index of the first new row. For example, 20 rows plus a page of 10
        // inserts positions 20 to 29.
        int start = items.size();
        items.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.credit_record_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        CreditRecord item = items.get(position);
        // The from and to platform names fill the two slots of the credit_record_platforms string,
        // in that order.
        holder.platforms.setText(holder.itemView.getContext().getString(R.string.credit_record_platforms,
                item.getFromPlatformName(), item.getToPlatformName()));
        holder.amount.setText(MoneyUtils.formatMoney(item.getMoney()));
        // Date reads createTime as epoch milliseconds, and it is printed with a fixed 24-hour
        // pattern in the device's default time zone.
        holder.time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.SIMPLIFIED_CHINESE).format(new Date(item.getCreateTime())));
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView platforms;
        final TextView amount;
        final TextView time;

        /**
         * Looks the three text views up once per holder, so each bind only sets their text.
         */
        Holder(View itemView) {
            super(itemView);
            platforms = itemView.findViewById(R.id.tvRecordPlatforms);
            amount = itemView.findViewById(R.id.tvRecordAmount);
            time = itemView.findViewById(R.id.tvRecordTime);
        }
    }
}
