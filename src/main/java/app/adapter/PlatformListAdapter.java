/*
 * Binds platform entries into platform_list_item rows showing the type name, its English name and
 * an icon. One flag decides both the icon and what taps report: with singleRow, app2icon is loaded
 * instead of appicon, and the same flag reaches PlatformItemListener as isScroll. The flag changes
 * only through setItems(data, singleRow).
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.book.databinding.PlatformListItemBinding;

import java.util.List;

import app.captcha.ImageLoader;
import common.BaseListAdapter;
import model.HomeChildGameEntity;

/**
 * The platforms of the platform home page below its header: a two-column grid, or one platform a
 * row (singleRow) with the wide icon. A tap reports the row's index and which of the two it is.
 */
public class PlatformListAdapter extends BaseListAdapter<HomeChildGameEntity, PlatformListAdapter.Holder> {

    private boolean singleRow;
    private PlatformItemListener listener;

    public void setListener(PlatformItemListener listener) {
        this.listener = listener;
    }

    public void setItems(List<HomeChildGameEntity> data, boolean singleRow) {
        // The flag is stored before the list is handed over, so rows bound for the new data
        // already use the new mode.
        this.singleRow = singleRow;
        setItems(data);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(PlatformListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        HomeChildGameEntity item = getItem(position);
        holder.binding.name.setText(item.getTypeName());
        holder.binding.enName.setText(item.getTypeEnName());
        // singleRow picks the wide app2icon, otherwise appicon, with game_icon_placeholder as the
        // fallback.
        ImageLoader.load(holder.binding.icon, singleRow ? item.getApp2icon() : item.getAppicon(),
                R.drawable.game_icon_placeholder, holder.itemView.getContext());
        holder.itemView.setOnClickListener(v -> {
            // The index is read at tap time; NO_POSITION, a row in the middle of removal, is
            // dropped.
            int index = holder.getBindingAdapterPosition();
            if (listener != null && index != RecyclerView.NO_POSITION) listener.onItemClick(index, singleRow);
        });
    }

    public interface PlatformItemListener {
        /** isScroll: the tap came from the one-a-row list. */
        void onItemClick(int index, boolean isScroll);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final PlatformListItemBinding binding;

        Holder(PlatformListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
