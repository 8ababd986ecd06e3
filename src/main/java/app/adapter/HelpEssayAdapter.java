/*
 * Keeps its own list of help essays and binds each one to a row with its title and formatted
 * creation time. setData replaces the list and redraws every row, while addData appends a page and
 * announces only the inserted range. getItem lets a click listener's owner fetch the essay for a
 * reported position.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.origin.entity.helpCenter.HelpEssay;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import listener.ItemClickListener;

/** Rows of the help-centre essay list: title and date of each essay; a tap reports its position. */
public class HelpEssayAdapter extends RecyclerView.Adapter<HelpEssayAdapter.Holder> {

    private final List<HelpEssay> items = new ArrayList<>();
    private ItemClickListener listener;

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<HelpEssay> list) {
        // The list is copied rather than kept, so later changes to the caller's list do not reach
        // the adapter.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<HelpEssay> list) {
        // The old size is the first new index: with 10 rows, a page of 5 is announced as positions
        // 10 to 14.
        int start = items.size();
        items.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public HelpEssay getItem(int position) {
        return items.get(position);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_help_essay, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        HelpEssay item = items.get(position);
        holder.title.setText(item.getTitle());
        // getCreateDate is read as epoch milliseconds and shown as year-month-day hour:minute,
        // using a formatter built on each bind.
        holder.time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(item.getCreateDate())));
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time. NO_POSITION, meaning the row is being removed or
            // is not yet laid out, is ignored so no stale index reaches the listener.
            int at = holder.getAbsoluteAdapterPosition();
            if (listener != null && at != RecyclerView.NO_POSITION) {
                listener.onItemClick(at);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView time;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.helpTitle);
            time = itemView.findViewById(R.id.helpTime);
        }
    }
}
