/*
 * Adapts a fixed String array for a spinner. The closed view and the dropdown rows both take the
 * spinnerText colour and the array's text. The superclass builds or recycles each view from the
 * given resource, which must produce a TextView for the casts to work.
 */
package app.adapter;

import com.alpha.book.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class ColoredStringAdapter extends ArrayAdapter<String> {
    private final String[] items;
    private final Context context;

    public ColoredStringAdapter(Context context, int resource, String[] items) {
        super(context, resource, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public String getItem(int position) {
        // Reads the array directly, so a position outside 0 to length-1 throws.
        return items[position];
    }

    @Override
    public int getCount() {
        // A null array gives a count of 0, so no views are requested.
        return items == null ? 0 : items.length;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) super.getDropDownView(position, convertView, parent);
        textView.setTextColor(ContextCompat.getColor(context, R.color.spinnerText));
        textView.setText(items[position]);
        return textView;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) super.getView(position, convertView, parent);
        textView.setTextColor(ContextCompat.getColor(context, R.color.spinnerText));
        textView.setText(items[position]);
        return textView;
    }
}
