/*
 * Shows chess platform buttons in a grid where the first eight are always visible and the rest
 * fold behind a toggle row. With more than eight items, the adapter adds a spacer row at position
 * 8 and a toggle row at the end. Platform rows after the spacer read data index position - 1.
 * Collapsing hides the spacer and the extra platforms by giving them zero size instead of removing
 * them, so positions never shift. Platform and toggle clicks both reach one listener, as the
 * adapter position or as -1.
 */
package app.adapter;

import com.alpha.book.R;

import app.captcha.ViewUtils;

import app.ui.holder.PlatformHolder;
import app.ui.holder.SpacerHolder;
import app.ui.holder.ToggleHolder;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.origin.entity.chess.ChessGameItem;

import common.BaseListAdapter;

import listener.ItemClickListener;

public class ChessPlatformAdapter extends BaseListAdapter<ChessGameItem, RecyclerView.ViewHolder> implements View.OnClickListener {

    private boolean expanded;
    private ItemClickListener clickListener;
    /**
     * Holds an adapter position, not a data index. The default of 0 selects the first platform.
     */
    private int selectedPosition = 0;

    public ChessPlatformAdapter() {
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        // With eight items or fewer there are no extra rows. With 10 items there are 12 rows:
        // platforms 0 to 7, the spacer at 8, platforms 9 and 10 (data 8 and 9), and the toggle at
        // 11.
        if (getItems() == null || getItems().size() == 0) return 0;
        if (getItems().size() <= 8) return getItems().size();

        return getItems().size() + 2;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the spacer, type 2 the toggle, and type 0 a platform. With 9 items the toggle
        // sits at size + 1 = 10. With eight or fewer, no position reaches 8, so every row is a
        // platform.
        if (position == 8) return 1;
        return (position > 8 && position == (getItems().size() + 1)) ? 2 : 0;
    }

    /**
     * A full refresh is needed because every row after position 7, and the toggle label, change
     * size or content.
     */
    public void toggleExpanded() {
        this.expanded = !this.expanded;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        // When expanded, a selection also collapses the list, and the full refresh from
        // toggleExpanded redraws both the old and the new selection. When collapsed, only the old
        // and new rows are rebound.
        if(this.expanded) {
            this.selectedPosition = position;
            toggleExpanded();
        } else {
            int cachePosition = this.selectedPosition;
            this.selectedPosition = position;
            notifyItemChanged(position);
            notifyItemChanged(cachePosition);
        }
    }

    public void setItemClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
            // The spacer and the toggle span the whole grid width, and platforms take one cell
            // each. This only happens when a GridLayoutManager is set before the adapter is
            // attached.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == 1 || getItemViewType(position) == 2 ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        if (viewType == 1) {
            SpacerHolder spacerHolder = (SpacerHolder) holder;
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) spacerHolder.itemView.getLayoutParams();

            // The spacer is a 10dp full-width gap when expanded and a zero-size row when
            // collapsed.
            if (expanded) {
                layoutParams.height = ViewUtils.dpToPx(10f, spacerHolder.itemView.getContext());
                layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
            } else {
                layoutParams.height = 0;
                layoutParams.width = 0;
            }

            spacerHolder.itemView.setLayoutParams(layoutParams);
        } else if (viewType == 2) {
            ToggleHolder toggleHolder = (ToggleHolder) holder;

            // The -1 tag tells the listener that the toggle was tapped rather than a platform.
            toggleHolder.layout.setTag(-1);
            toggleHolder.layout.setOnClickListener(this);

            if (expanded) {
                toggleHolder.text.setText(R.string.collapseText);
                Drawable toggleIcon = ContextCompat.getDrawable(toggleHolder.text.getContext(), R.drawable.collapse_icon);
                if (toggleIcon != null) {
                    // setCompoundDrawables draws by the drawable's bounds, so the bounds are set
                    // to the drawable's minimum size first.
                    toggleIcon.setBounds(0, 0, toggleIcon.getMinimumWidth(), toggleIcon.getMinimumHeight());
                }

                toggleHolder.text.setCompoundDrawables(null, null, toggleIcon, null);
            } else {
                toggleHolder.text.setText(R.string.expandText);
                Drawable toggleIcon = ContextCompat.getDrawable(toggleHolder.text.getContext(), R.drawable.expand_icon);
                if (toggleIcon != null) {
                    toggleIcon.setBounds(0, 0, toggleIcon.getMinimumWidth(), toggleIcon.getMinimumHeight());
                }

                toggleHolder.text.setCompoundDrawables(null, null, toggleIcon, null);
            }
        } else {
            PlatformHolder platformHolder = (PlatformHolder) holder;

            ChessGameItem item;
            // The first eight platforms always get normal size again, because a recycled holder
            // may come from a collapsed row with zero size.
            if (position < 8) {
                item = getItem(position);

                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) platformHolder.itemView.getLayoutParams();
                layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
                platformHolder.itemView.setLayoutParams(layoutParams);
            } else {
                // Past the spacer row, data positions are shifted by one
                item = getItem(position - 1);

                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) platformHolder.itemView.getLayoutParams();
                // Collapsed rows stay in the adapter but take up no space, which keeps the
                // positions after them stable.
                if (expanded) {
                    layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
                } else {
                    layoutParams.height = 0;
                    layoutParams.width = 0;
                }

                platformHolder.itemView.setLayoutParams(layoutParams);
            }

            // Both sides are adapter positions, so a selected platform after the spacer is
            // compared at its shifted position.
            if (selectedPosition == position) {
                platformHolder.text.setBackgroundResource(R.drawable.platform_selected_bg);
                platformHolder.text.setTextColor(Color.parseColor("#ffffff"));
            } else {
                platformHolder.text.setBackgroundResource(R.drawable.platform_bg);
                platformHolder.text.setTextColor(Color.parseColor("#EC0022"));
            }

            // The adapter position is stored as the tag, and onClick passes it unchanged to the
            // listener.
            platformHolder.layout.setTag(position);
            platformHolder.text.setText(item.getPlatformName());
            platformHolder.layout.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Both platform and toggle rows store Integer tags, so the cast holds for every view
        // registered here.
        if (clickListener != null) {
            clickListener.onItemClick((Integer) v.getTag());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout and holder type follow getItemViewType, so onBindViewHolder's casts match the
        // holder created for each type.
        if (viewType == 1) {
            View spacerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chess_spacer_item, parent, false);
            return new SpacerHolder(spacerView);
        } else if (viewType == 2) {
            View toggleView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chess_toggle_item, parent, false);
            TextView toggleText = toggleView.findViewById(R.id.toggleText);
            LinearLayout toggleLayout = toggleView.findViewById(R.id.toggleLayout);
            return new ToggleHolder(toggleLayout, toggleText);
        } else {
            View platformView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chess_platform_item, parent, false);
            TextView platformText = platformView.findViewById(R.id.platformText);
            LinearLayout platformLayout = platformView.findViewById(R.id.platformLayout);
            return new PlatformHolder(platformLayout,  platformText);
        }
    }
}
