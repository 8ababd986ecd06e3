/*
 * A spinner adapter for strings. The closed view uses ArrayAdapter's own layout from
 * textViewResourceId, recoloured and centred. Dropdown rows are inflated from
 * spinner_dropdown_item every time. Each dropdown row hides its divider if it is the last row and
 * uses the highlight colour if it is at selectedIndex.
 */
package app.adapter;

import com.alpha.book.R;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.captcha.ViewUtils;

import java.util.List;

/**
 * ArrayAdapter:简单数组适配器
 */
public class StringSpinnerAdapter extends ArrayAdapter<String> {

    private final List<String> items;
    private final Context context;
    /**
     * Starts at 0; setSelectedIndex only stores the value, and the colours change on the next
     * dropdown draw.
     */
    private int selectedIndex;

    public StringSpinnerAdapter(Context context, int textViewResourceId, List<String> items) {
        super(context, textViewResourceId, items);
        this.items = items;
        this.context = context;
        this.selectedIndex = 0;
    }

    /**
     * Reads from the stored list, the same one given to ArrayAdapter's constructor.
     */
    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup groupItemViewGroup) {

        // convertView is ignored, so every dropdown row is freshly inflated.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View spinnerItem = inflater.inflate(R.layout.spinner_dropdown_item, groupItemViewGroup, false);
        TextView textView = spinnerItem.findViewById(R.id.itemText);
        View lineView = spinnerItem.findViewById(R.id.divider);

        textView.setGravity(Gravity.CENTER);
        // 最后一项不显示分割线
        ViewUtils.setVisible(lineView, position != getItems().size() - 1);

        // Both branches set a colour, so exactly the row at selectedIndex is highlighted.
        if (selectedIndex == position) {
            textView.setTextColor(ContextCompat.getColor(context, R.color.highlightText));
        } else {
            textView.setTextColor(ContextCompat.getColor(context, R.color.normalText));
        }
        textView.setText(items.get(position));

        return spinnerItem;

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
        // The layout given as textViewResourceId must have a TextView as its root, or this cast
        // fails.
        TextView textView = (TextView) super.getView(position, convertView, parent);
        textView.setTextColor(ContextCompat.getColor(context, R.color.spinnerText));
        textView.setText(items.get(position));
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    public List<String> getItems() {
        return items;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
