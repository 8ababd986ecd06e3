/*
 * Shows string labels as square text cells, either all in one label style or, when striped,
 * alternating between label drawables on even positions and a plain cell color on odd ones. In
 * striped mode, when the last label falls on an even position, it takes a background looked up by
 * its text in a map built by LotteryHelper. setStriped(true) has to run before views are drawn in
 * striped mode, since it is the only place that fills the map.
 */
package app.adapter;

import com.alpha.book.R;

import com.alpha.book.databinding.SquareTextWrapperBinding;

import app.ui.holder.SquareTextWrapper;

import util.DeviceUtils2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.Map;

import app.captcha.LotteryHelper;

public class LabelAdapter extends BaseAdapter {

    private boolean striped;
    private Map<String, Integer> colorMap;
    private final Context context;
    private List<String> labels;

    public LabelAdapter(Context context, List<String> labels) {
        this.context = context;
        this.labels = labels;
    }

    @Override
    public String getItem(int position) {
        return labels.get(position);
    }

    /**
     * The map is built once, the first time striping is turned on while the map is null or empty.
     * Turning striping off keeps the map.
     */
    public void setStriped(boolean striped) {
        this.striped = striped;

        if (striped) {
            if (colorMap == null || colorMap.size() == 0) {
                this.colorMap = LotteryHelper.buildMultipleGroupMap();
            }
        }
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list.
        return labels == null ? 0 : labels.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SquareTextWrapper holder;
        if (convertView == null) {
            SquareTextWrapperBinding binding = SquareTextWrapperBinding.inflate(LayoutInflater.from(context), null, false);
            holder = new SquareTextWrapper(binding);
            //新建一个视图
            convertView = binding.getRoot();
            //将holder绑定在一个view上
            convertView.setTag(holder);
        } else {
            //取出holder
            holder = (SquareTextWrapper) convertView.getTag();
        }

        if (striped) {
            if (position % 2 == 0) {
                if (position == labels.size() - 1) {
                    // A missing or zero entry means there is no resource to use, so the default
                    // last-label drawable is applied.
                    if (colorMap.get(getItem(position)) == null || colorMap.get(getItem(position)) == 0) {
                        holder.text.setBackgroundResource(R.drawable.label_last_background);
                    } else {
                        holder.text.setBackgroundResource(colorMap.get(getItem(position)));
                    }
                } else {
                    // The device flag chooses between the alternate and the normal label drawable,
                    // the same choice made in non-striped mode.
                    if (DeviceUtils2.useAltBackground(context)) {
                        holder.text.setBackgroundResource(R.drawable.label_background_alt);
                    } else {
                        holder.text.setBackgroundResource(R.drawable.label_background);
                    }
                }

                holder.text.setTextColor(ContextCompat.getColor(context, R.color.labelTextColor));
            } else {
                // Odd positions get a plain color resource as background and the alternate text
                // color.
                holder.text.setBackgroundResource(R.color.cellBackground);
                holder.text.setTextColor(ContextCompat.getColor(context, R.color.labelAltTextColor));
            }
        } else {
            if (DeviceUtils2.useAltBackground(context)) {
                holder.text.setBackgroundResource(R.drawable.label_background_alt);
            } else {
                holder.text.setBackgroundResource(R.drawable.label_background);
            }
            holder.text.setTextColor(ContextCompat.getColor(context, R.color.labelTextColor));
        }

        // Text, background and color are all set on each call, so a recycled view shows nothing
        // from its previous label.
        holder.text.setText(getItem(position));
        return convertView;
    }
}
