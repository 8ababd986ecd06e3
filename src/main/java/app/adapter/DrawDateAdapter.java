/*
 * Supplies AdapterView cells from a list of number strings. Each cell shows a labelled ball and,
 * unless the entry is "+", a zodiac name or zodiac icon for the date set with setDate. Both
 * constructors load a tail-group style map and twelve icon resource ids once. getView reuses the
 * holder stored in the view tag and sets the visibility of the number text and the icon on every
 * call. setItems and setDate only store values and do not refresh the view.
 */
package app.adapter;

import com.alpha.book.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import app.captcha.LotteryHelper;
import app.captcha.ViewUtils;
import app.ui.holder.DrawDateViewHolder;
import com.alpha.book.databinding.ItemDateBinding;

import java.util.Date;
import java.util.List;
import java.util.Map;

import util.AppLogger;

public class DrawDateAdapter extends BaseAdapter {
    private final Context context;
    private final Map<String, Integer> styleMap;
    /**
     * True when LotteryHelper reports a non-Chinese locale. Those cells show a zodiac icon instead
     * of the zodiac name text.
     */
    private final boolean digitStyle;
    /**
     * Holds the resource ids of the twelve zodiacIcons entries, in array order. An entry with no
     * resource is read as 0.
     */
    private final int[] resourceIds = new int[12];
    private boolean highlightSelected;
    private List<String> items;
    private Date date;

    public DrawDateAdapter(Context context) {
        this.context = context;
        styleMap = LotteryHelper.buildTailGroupMap();
        digitStyle = LotteryHelper.isNonChineseLocale(context);
        TypedArray resourceArray = context.getResources().obtainTypedArray(R.array.zodiacIcons);
        // The ids are copied out so the TypedArray can be recycled right after the loop. Recycling
        // has to come after the last read.
        for (int i = 0; i < 12; i++) {
            resourceIds[i] = resourceArray.getResourceId(i, 0);
        }
        resourceArray.recycle();
    }

    /**
     * Does the same setup as the one-argument constructor and also sets highlightSelected, which
     * gives the "+" cell and the number text the light text colour.
     */
    public DrawDateAdapter(Context context, boolean highlightSelected) {
        this.context = context;
        styleMap = LotteryHelper.buildTailGroupMap();
        this.highlightSelected = highlightSelected;
        digitStyle = LotteryHelper.isNonChineseLocale(context);
        TypedArray resourceArray = context.getResources().obtainTypedArray(R.array.zodiacIcons);
        for (int i = 0; i < 12; i++) {
            resourceIds[i] = resourceArray.getResourceId(i, 0);
        }
        resourceArray.recycle();
    }

    @Override
    public String getItem(int index) {
        return items.get(index);
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public void setDate(long timestamp) {
        // A timestamp of 0 means the current time rather than the epoch.
        if (timestamp == 0) {
            date = new Date();
        } else {
            date = new Date(timestamp);
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        DrawDateViewHolder holder;
        if (convertView == null) {
            ItemDateBinding dateBinding = ItemDateBinding.inflate(LayoutInflater.from(context), null, false);
            holder = new DrawDateViewHolder(dateBinding);
            convertView = dateBinding.getRoot();
            convertView.setTag(holder);
        } else {
            holder = (DrawDateViewHolder) convertView.getTag();
        }
        // A "+" entry gets neither number text nor icon, only its label on the plain background.
        if ("+".equals(getItem(index))) {
            ViewUtils.setViewVisible(holder.numberText, false);
            ViewUtils.setViewVisible(holder.imageIcon, false);
            holder.labelView.setBackgroundResource(R.color.plainBackground);
            if (highlightSelected) {
                holder.labelView.setTextColor(ContextCompat.getColor(context, R.color.lightText));
            } else {
                holder.labelView.setTextColor(ContextCompat.getColor(context, R.color.defaultText));
            }
        } else {
            if (digitStyle) {
                ViewUtils.setViewVisible(holder.numberText, false);
                ViewUtils.setViewVisible(holder.imageIcon, true);
                // In this branch a non-numeric entry makes parseInt throw out of getView, while
                // the text branch below catches and logs the exception.
                holder.imageIcon.setImageResource(LotteryHelper.getZodiacValue(Integer.parseInt(getItem(index)), date, resourceIds));
            } else {
                ViewUtils.setViewVisible(holder.numberText, true);
                ViewUtils.setViewVisible(holder.imageIcon, false);
                if (highlightSelected) {
                    holder.numberText.setTextColor(ContextCompat.getColor(context, R.color.lightText));
                }
                // A failed parse or lookup is only logged, and the number text is not updated for
                // this cell.
                try {
                    holder.numberText.setText(LotteryHelper.getZodiacNameForDate(Integer.parseInt(getItem(index)), date));
                } catch (Exception e) {
                    AppLogger.log(e.toString());
                }
            }
            // The style map is keyed by the item string. A missing entry or a 0 value falls back
            // to ball_background_default.
            if (styleMap.get(this.getItem(index)) == null || styleMap.get(this.getItem(index)) == 0) {
                holder.labelView.setBackgroundResource(R.drawable.ball_background_default);
            } else {
                holder.labelView.setBackgroundResource(styleMap.get(this.getItem(index)));
            }
            holder.labelView.setTextColor(ContextCompat.getColor(context, R.color.lightText));
        }
        // The label always shows the raw item string, "+" included.
        holder.labelView.setText(this.getItem(index));
        return convertView;
    }

}
