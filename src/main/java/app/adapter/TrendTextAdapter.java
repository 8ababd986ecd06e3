/*
 * Renders TrendItem entries as stroked text cells at text size 13, taking each cell's text color
 * and background from the item's resource ids. An id of 0 selects a default: black text, or the
 * cell background color. Views are recycled through the holder kept in the convertView tag.
 */
package app.adapter;

import com.alpha.book.R;

import com.alpha.book.databinding.StrokeTextBinding;

import app.ui.holder.StrokeTextHolder;

import com.alpha.origin.entity.trend.TrendItem;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import java.util.List;

public class TrendTextAdapter extends BaseAdapter {

    private final Context context;
    private List<TrendItem> items;

    public TrendTextAdapter(Context context, List<TrendItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public TrendItem getItem(int position) {
        return items.get(position);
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
        StrokeTextHolder holder;
        if (convertView == null) {
            StrokeTextBinding binding = StrokeTextBinding.inflate(LayoutInflater.from(context), null, false);
            holder = new StrokeTextHolder(binding);
            //新建一个视图
            convertView = binding.getRoot();
            //将holder绑定在一个view上
            convertView.setTag(holder);
        } else {
            //取出holder
            holder = (StrokeTextHolder) convertView.getTag();
        }

        TrendItem item = getItem(position);
        holder.text.setTextSize(13);
        holder.text.setText(item.getText());
        // Both the color and the background are set in every branch, because a recycled view keeps
        // whatever the previous item applied.
        if (item.getTextColorResId() == 0) {
            holder.text.setTextColor(Color.BLACK);
        } else {
            holder.text.setTextColor(ContextCompat.getColor(context, item.getTextColorResId()));
        }

        if (item.getTextBgResId() == 0) {
            holder.text.setBackgroundColor(ContextCompat.getColor(context, R.color.cellBackground));
        } else {
            // A nonzero id is passed as a background resource exactly as given.
            holder.text.setBackgroundResource(item.getTextBgResId());
        }

        return convertView;
    }
}
