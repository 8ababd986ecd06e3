/*
 * Binds rows that are plain String arrays, with index 0 going to the title, 1 to the subtitle and
 * 2 to the value; both dragon tabs build their arrays in that order.
 */
package dragon;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.databinding.DragonItemBinding;

import common.BaseListAdapter;

/** The rows of the long-dragon tabs: a title, a line under it and a value on the right. */
class DragonRowAdapter extends BaseListAdapter<String[], DragonRowAdapter.RowHolder> {

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent so the row gets its layout params, but not attached, because
        // RecyclerView attaches the row itself.
        return new RowHolder(DragonItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        String[] row = getItem(position);
        // Each array needs at least three entries, or binding throws
        // ArrayIndexOutOfBoundsException.
        holder.binding.titleText.setText(row[0]);
        holder.binding.subtitleText.setText(row[1]);
        holder.binding.valueText.setText(row[2]);
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final DragonItemBinding binding;

        RowHolder(DragonItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
