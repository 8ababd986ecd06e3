/*
 * Wraps a ConcatAdapter of the given adapters and adds one optional footer row after its last row.
 * The footer only ever comes after the content, so content rows keep the same positions in both
 * adapters. That is why the observer can forward every change unchanged, and why the footer's
 * position always equals the content count.
 */
package app.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Shows the given list adapters one after the other, followed by a "loading more" footer row (the
 * footer layout) while the footer is visible. The footer starts hidden; screens show it while more
 * pages can be loaded.
 */
public class AnnouncementDialog extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Marks the footer's view type. It must differ from every type the ConcatAdapter returns, or a
     * content row would be built as a footer.
     */
    private static final int FOOTER_TYPE = -1;

    private final int footerLayout;
    private final ConcatAdapter content;
    private boolean footerVisible;

    @SafeVarargs
    public AnnouncementDialog(int footerLayout, RecyclerView.Adapter<? extends RecyclerView.ViewHolder>... adapters) {
        this.footerLayout = footerLayout;
        this.content = new ConcatAdapter(adapters);
        // Without this observer, the wrapper would never hear of changes inside the inner
        // adapters, and its count would drift from what RecyclerView was told.
        content.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A range move cannot be reported through the single-item notifyItemMoved, so the
                // whole list is redrawn instead.
                notifyDataSetChanged();
            }
        });
    }

    public void setFooterVisible(boolean visible) {
        // Skipping a repeated call keeps notifications in step with getItemCount; two inserts for
        // one footer would make RecyclerView expect a row that is not there.
        if (footerVisible == visible) return;
        footerVisible = visible;
        // The footer sits at the content count: with 5 content rows, it is inserted or removed at
        // position 5.
        if (visible) notifyItemInserted(content.getItemCount());
        else notifyItemRemoved(content.getItemCount());
    }

    /**
     * setLoadingVisible, setLoadMoreVisible and setLoadMoreEnabled are three names for the same
     * switch.
     */
    public void setLoadingVisible(boolean visible) {
        setFooterVisible(visible);
    }

    public void setLoadMoreVisible(boolean visible) {
        setFooterVisible(visible);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        setFooterVisible(enabled);
    }

    private boolean isFooter(int position) {
        return footerVisible && position == content.getItemCount();
    }

    @Override
    public int getItemCount() {
        return content.getItemCount() + (footerVisible ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return isFooter(position) ? FOOTER_TYPE : content.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == FOOTER_TYPE) {
            View footer = LayoutInflater.from(parent.getContext()).inflate(footerLayout, parent, false);
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return content.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The footer has no data, so only content rows are bound.
        if (!isFooter(position)) content.onBindViewHolder(holder, position);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Footer holders never came from the ConcatAdapter, so only content holders are handed
        // back to it.
        if (holder.getItemViewType() != FOOTER_TYPE) content.onViewRecycled(holder);
    }

    /**
     * Lets a row's holder ask its own adapter's position (getAdapterPosition / getBindingAdapterPosition)
     * through this wrapper: rows of the inner adapters are resolved by the inner ConcatAdapter.
     */
    @Override
    public int findRelativeAdapterPositionIn(@NonNull RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter,
                                             @NonNull RecyclerView.ViewHolder viewHolder, int localPosition) {
        if (adapter == this) return localPosition;
        // A position at or past the content count is the footer, which no inner adapter owns.
        if (localPosition >= content.getItemCount()) return RecyclerView.NO_POSITION;
        return content.findRelativeAdapterPositionIn(adapter, viewHolder, localPosition);
    }
}
