package U;

import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.origin.entity.homepage.CheckableItem;

import java.util.ArrayList;
import java.util.List;

/** The checkable items of a record filter; a tap flips the item's checked state. */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.Holder> {

    private List<CheckableItem> items = new ArrayList<>();

    public List<CheckableItem> getItems() {
        return items;
    }

    public void setItems(List<CheckableItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CheckBox box = new CheckBox(parent.getContext());
        box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(box);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        CheckableItem item = items.get(position);
        holder.box.setOnCheckedChangeListener(null);
        holder.box.setText(item.getItemKey());
        holder.box.setChecked(item.isChecked());
        holder.box.setOnCheckedChangeListener((v, checked) -> item.setChecked(checked));
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final CheckBox box;

        Holder(CheckBox box) {
            super(box);
            this.box = box;
        }
    }
}
