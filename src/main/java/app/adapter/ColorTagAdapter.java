/*
 * Shows text tags in a list-style view, each drawn on a background looked up by its own text in a
 * map that LotteryHelper.buildPositionCodeMap builds once, when the adapter is constructed.
 * setItems stores the list by reference, and getView reuses recycled rows through a holder kept in
 * each view's tag.
 */
package app.adapter;

import com.alpha.book.R;

import app.captcha.LotteryHelper;

import app.ui.holder.ColorTagViewHolder;

import com.alpha.book.databinding.ColorTagItemBinding;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.Map;

import util.DeviceUtils2;

public class ColorTagAdapter extends BaseAdapter {
    /**
     * Stays null until setItems runs; getCount then reports 0, so no row is requested.
     */
    private List<String> items;
    private final Map<String, Integer> colorMap;
    private final Context context;


    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    public ColorTagAdapter(Context context) {
        this.context = context;
        colorMap = LotteryHelper.buildPositionCodeMap();
    }

    public void setItems(List<String> items) {
        this.items = items;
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
        ColorTagViewHolder viewHolder;
        View view;
        // A new row stores its holder as its tag, so a later recycled row can fetch it without
        // inflating again.
        if (convertView == null) {
            ColorTagItemBinding binding = ColorTagItemBinding.inflate(LayoutInflater.from(context), null, false);
            viewHolder = new ColorTagViewHolder(binding);
            view = binding.getRoot();
            view.setTag(viewHolder);
        } else {
            viewHolder = (ColorTagViewHolder) convertView.getTag();
            view = convertView;
        }
        // An empty text, or one with no map entry, keeps the theme default; for example, a tag
        // missing from colorMap in dark mode gets tag_bg_dark.
        int defaultRes = R.drawable.tag_bg_default;
        if (DeviceUtils2.isDarkMode(context)) {
            defaultRes = R.drawable.tag_bg_dark;
        }
        int colorRes = defaultRes;
        if (!TextUtils.isEmpty(getItem(position))) {
            if (colorMap.get(getItem(position)) != null) {
                colorRes = colorMap.get(getItem(position));
            }
        }
        viewHolder.text.setBackgroundResource(colorRes);
        viewHolder.text.setTextColor(ContextCompat.getColor(context, R.color.TAG_TEXT_COLOR));

        viewHolder.text.setText(getItem(position));
        return view;
    }
}
