/*
 * Adds a long-press path to the parent's lottery grid. After the parent binds a row, its item
 * layout gets a long-click handler that passes the view's tag, as an Integer, to the PageLoader.
 * setPageLoader and setFavoriteListener fill the same field, and setItemClickListener hands taps
 * to the parent's setListener.
 */
package adapter;

import android.view.View;

import androidx.annotation.NonNull;

import app.ui.holder.LinearImageTitleHolder;

import listener.ItemClickListener;
import listener.PageLoader;

/**
 * The lottery grid of the hall (app.adapter.LotteryAdapter), where a long press on a lottery goes
 * to a PageLoader, the page that marks it as favourite.
 */
public class LotteryAdapter extends app.adapter.LotteryAdapter {
    private PageLoader pageLoader;

    public void setItemClickListener(ItemClickListener listener) {
        setListener(listener);
    }

    public void setPageLoader(PageLoader pageLoader) {
        this.pageLoader = pageLoader;
    }

    public void setFavoriteListener(PageLoader pageLoader) {
        setPageLoader(pageLoader);
    }

    @Override
    public void onBindViewHolder(@NonNull LinearImageTitleHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.itemLayout.setOnLongClickListener(this::onLongClick);
    }

    private boolean onLongClick(View v) {
        // With no PageLoader the press is left unconsumed; returning true below consumes it.
        if (pageLoader == null) {
            return false;
        }
        pageLoader.onItemLongClick((Integer) v.getTag());
        return true;
    }
}
