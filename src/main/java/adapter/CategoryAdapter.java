package adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.book.databinding.GameCategoryItemBinding;
import com.alpha.origin.entity.homepage.DiscountType;

import java.util.ArrayList;
import java.util.List;

/**
 * The promotion categories of the filter popup: one cell per category, the selected one
 * highlighted. A tap tells OnCategoryClickListener the cell's position; the screen decides what
 * is selected.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.Holder> {

    public interface OnCategoryClickListener {
        void onCategorySelected(int position);
    }

    private final List<DiscountType> items = new ArrayList<>();
    private OnCategoryClickListener listener;
    private int selected;

    public CategoryAdapter(int selected) {
        this.selected = selected;
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<DiscountType> data) {
        items.clear();
        if (data != null) items.addAll(data);
        notifyDataSetChanged();
    }

    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(GameCategoryItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.binding.categoryName.setText(items.get(position).getTypeName());
        holder.binding.categoryName.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),
                position == selected ? R.color.selectedText : R.color.gameNameTextDefault));
        holder.itemView.setOnClickListener(v -> {
            int index = holder.getBindingAdapterPosition();
            if (index != RecyclerView.NO_POSITION && listener != null) listener.onCategorySelected(index);
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final GameCategoryItemBinding binding;

        Holder(GameCategoryItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
