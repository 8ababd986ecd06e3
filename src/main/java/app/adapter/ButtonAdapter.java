/*
 * Supplies a list widget with one text cell per BetOperator, showing its operator code and
 * forwarding taps to an ItemClickListener by position. getView reuses convertView through the
 * holder kept in its tag. It sets a new click listener on every call, so a recycled cell always
 * reports the position it now shows.
 */
package app.adapter;

import com.alpha.book.databinding.SimpleTextBinding;

import app.ui.holder.SimpleTextHolder;

import listener.ItemClickListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import com.alpha.origin.entity.betting.BetOperator;

public class ButtonAdapter extends BaseAdapter {

    private final Context context;
    private List<BetOperator> items;
    private ItemClickListener clickListener;

    public ButtonAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only the position reaches the listener; the view is dropped.
     */
    private void onItemClick(int position, View view) {
        if (clickListener != null) {
            clickListener.onItemClick(position);
        }
    }

    @Override
    public BetOperator getItem(int position) {
        // setItems must have been called with a list long enough to cover position.
        return items.get(position);
    }

    public void setItems(List<BetOperator> items) {
        this.items = items;
    }

    public void setClickListener(ItemClickListener listener) {
        clickListener = listener;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list.
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SimpleTextHolder holder;
        if (convertView == null) {
            SimpleTextBinding binding = SimpleTextBinding.inflate(LayoutInflater.from(context), null, false);
            holder = new SimpleTextHolder(binding);
            //新建一个视图
            convertView = binding.getRoot();
            //将holder绑定在一个view上
            convertView.setTag(holder);
        } else {
            //取出holder
            holder = (SimpleTextHolder) convertView.getTag();
        }
        BetOperator item = getItem(position);
        // Replaces the listener bound for this cell's previous position.
        holder.textView.setOnClickListener((view) ->
                onItemClick(position, view)
        );
        holder.textView.setText(item.getOperator());
        return convertView;
    }
}
