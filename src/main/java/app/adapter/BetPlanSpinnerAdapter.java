/*
 * Supplies BetPlan entries to a spinner and shows each plan's name in the TextView row layout
 * passed to the constructor. The closed spinner always draws its text in c_d1d5db. The drop-down
 * list gives the row at selectedPosition a different color from the other rows. Callers keep that
 * index current through setSelectedPosition, because nothing in the adapter updates it.
 */
package app.adapter;

import com.alpha.book.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alpha.origin.entity.chat.BetPlan;

import java.util.List;

public class BetPlanSpinnerAdapter extends ArrayAdapter<BetPlan> {

    private int selectedPosition;
    /**
     * Kept as the same list reference the superclass gets, so getItem, getCount and both view
     * methods read one shared list.
     */
    private final List<BetPlan> items;
    private final Context context;

    public BetPlanSpinnerAdapter(Context context, int resource, List<BetPlan> list) {
        super(context, resource, list);
        this.context = context;
        this.items = list;

        // The first row is marked until a caller sets another position.
        this.selectedPosition = 0;
    }

    @NonNull
    public BetPlan getItem(int position) {
        return items.get(position);
    }

    @NonNull
    public List<BetPlan> getItems() {
        return items;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        // A null list gives an empty drop-down instead of a NullPointerException.
        return this.items == null ? 0 : this.items.size();
    }

    @NonNull
    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        // The superclass inflates or reuses the row, and the cast requires the row resource to be
        // a bare TextView. The text the superclass binds is then replaced by the plan name below.
        TextView txtView = (TextView) super.getDropDownView(position, convertView, parent);
        if (this.selectedPosition == position) {
            txtView.setTextColor(
                    ContextCompat.getColor(this.context, R.color.c_font_primary)
            );
        } else {
            txtView.setTextColor(
                    ContextCompat.getColor(this.context, R.color.c_f_font_primary)
            );
        }
        txtView.setText(this.items.get(position).getBetplanName());
        return txtView;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they are not stable across list changes.
        return position;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // The closed view uses the same cast rule as the drop-down rows, with one fixed color
        // whatever is selected.
        TextView txtView = (TextView) super.getView(position, convertView, parent);
        txtView.setTextColor(
                ContextCompat.getColor(this.context, R.color.c_d1d5db)
        );
        txtView.setText(this.items.get(position).getBetplanName());
        return txtView;
    }

}
