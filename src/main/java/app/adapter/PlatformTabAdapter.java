/*
 * Binds platforms into platform_tab_item tabs showing the name and, when the constructor's
 * showIcon is true, the platform icon. In single-select mode the adapter keeps one
 * selectedPosition, which starts at -1 (none); a tap moves it and rebinds only the old and new
 * tabs. The listener is called on every valid tap, including taps on the already-selected tab and
 * taps while single select is off.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.book.databinding.PlatformTabItemBinding;
import com.alpha.origin.entity.chess.ChessGameItem;

import app.captcha.ImageLoader;
import app.captcha.ViewUtils;
import common.BaseListAdapter;
import listener.ItemClickListener;

/**
 * Platforms as tabs: the home page's grid (with each platform's icon) and the picker panel of the
 * all-games screen (names only). With single select on, the tapped tab is drawn as the selected one.
 */
public class PlatformTabAdapter extends BaseListAdapter<ChessGameItem, PlatformTabAdapter.TabHolder> {

    private final boolean showIcon;
    private boolean singleSelect;
    /**
     * -1 means nothing is selected; once a tap has happened in single-select mode, the value is
     * always a real index.
     */
    private int selectedPosition = -1;
    private ItemClickListener listener;

    public PlatformTabAdapter(boolean showIcon) {
        this.showIcon = showIcon;
    }

    public void setSingleSelect(boolean singleSelect) {
        this.singleSelect = singleSelect;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public TabHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TabHolder(PlatformTabItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TabHolder holder, int position) {
        ChessGameItem item = getItem(position);
        holder.binding.name.setText(item.getPlatformName());
        // In name-only mode the icon view is hidden and no image is loaded.
        ViewUtils.setVisible(holder.binding.icon, showIcon);
        if (showIcon) {
            ImageLoader.load(holder.binding.icon, item.getPlatformIcon(), R.drawable.game_icon_placeholder, holder.itemView.getContext());
        }
        // With single select off, every tab is drawn unselected whatever selectedPosition holds.
        holder.itemView.setSelected(singleSelect && position == selectedPosition);
        holder.itemView.setOnClickListener(v -> {
            int index = holder.getBindingAdapterPosition();
            if (index == RecyclerView.NO_POSITION) return;
            // A tap on the current tab changes nothing. For example, with tab 2 selected, a tap on
            // tab 5 sets old to 2 and selectedPosition to 5, then rebinds tabs 2 and 5, which
            // redraw as unselected and selected.
            if (singleSelect && index != selectedPosition) {
                int old = selectedPosition;
                selectedPosition = index;
                // old is -1 on the first selection, when there is no tab to clear.
                if (old >= 0) notifyItemChanged(old);
                notifyItemChanged(index);
            }
            if (listener != null) listener.onItemClick(index);
        });
    }

    static class TabHolder extends RecyclerView.ViewHolder {
        final PlatformTabItemBinding binding;

        TabHolder(PlatformTabItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
