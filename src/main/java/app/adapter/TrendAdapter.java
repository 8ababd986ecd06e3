/*
 * Feeds TrendItem cells to an AdapterView, reusing each row's StrokeTextHolder through the view
 * tag. Each cell shows small text whose colour and background come from resource ids on the item,
 * with black text or a default background used when the matching id is 0.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import app.ui.holder.StrokeTextHolder;
import com.alpha.book.databinding.StrokeTextBinding;

import com.alpha.book.R;

import com.alpha.origin.entity.trend.TrendItem;

import java.util.List;

public class TrendAdapter extends BaseAdapter {

    private final Context context;
    /**
     * A null list makes getCount return 0.
     */
    private List<TrendItem> items;

    public TrendAdapter(Context context, List<TrendItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public TrendItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StrokeTextHolder holder;

        // A fresh row is inflated with no parent and its holder is stored as the tag. A recycled
        // convertView returns that holder, so the cast relies on every row having come from this
        // branch.
        if (convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            StrokeTextBinding binding = StrokeTextBinding.inflate(inflater, null, false);
            holder = new StrokeTextHolder(binding);
            convertView = binding.getRoot();
            convertView.setTag(holder);
        } else {
            holder = (StrokeTextHolder) convertView.getTag();
        }

        TrendItem item = getItem(position);

        // Text size 10 is in scaled pixels, the unit setTextSize(float) uses.
        holder.text.setTextSize(10);
        holder.text.setText(item.getText());

        // A colour id of 0 means no colour was given, so black is used; any other id is resolved
        // through the context.
        if (item.getTextColorResId() == 0) {
            holder.text.setTextColor(Color.BLACK);
        } else {
            holder.text.setTextColor(ContextCompat.getColor(context, item.getTextColorResId()));
        }

        // A background id of 0 falls back to the default trend background; any other id is applied
        // directly as a drawable resource.
        if (item.getTextBgResId() == 0) {
            holder.text.setBackgroundResource(R.drawable.bg_trend_default);
        } else {
            holder.text.setBackgroundResource(item.getTextBgResId());
        }

        return convertView;
    }

}
