/*
 * Keeps its own list of messages and binds the title, content and creation time into each
 * item_notice_message row. setItems replaces the list and redraws everything, while addItems
 * appends a page and announces only the new range. Tapping a row opens an HtmlDialog filled with
 * the same three fields, taken from the item captured when the row was bound.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.origin.entity.homepage.BetListPresenter;

import app.dialog.HtmlDialog;

import java.util.ArrayList;
import java.util.List;

/** Rows of the personal message list: title, text and time of each message; a tapped row opens the message. */
public class NoticeListAdapter extends RecyclerView.Adapter<NoticeListAdapter.Holder> {

    private final List<BetListPresenter> items = new ArrayList<>();

    public void setItems(List<BetListPresenter> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void addItems(List<BetListPresenter> list) {
        // The previous size is where the new block starts: with 20 rows, 10 added messages are
        // announced as positions 20 to 29.
        int start = items.size();
        items.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice_message, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        BetListPresenter item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.content.setText(item.getContent());
        holder.time.setText(item.getCreateTime());
        holder.itemView.setOnClickListener(v -> {
            // Each tap creates a new dialog on the tapped view's context, and setCancelable(true)
            // lets a back press dismiss it.
            HtmlDialog dialog = new HtmlDialog(v.getContext());
            dialog.setCancelable(true);
            dialog.show();
            // The fields are filled after show(). setTitle and setMessage each return an object
            // with the next setter, so the three calls chain.
            dialog.setTitle(item.getTitle()).setMessage(item.getContent()).setSubtitle(item.getCreateTime());
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView content;
        final TextView time;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.noticeTitle);
            content = itemView.findViewById(R.id.noticeContent);
            time = itemView.findViewById(R.id.noticeTime);
        }
    }
}
