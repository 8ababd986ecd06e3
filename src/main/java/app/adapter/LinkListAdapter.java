/*
 * Lists PlayedRecentlyEntity links in a RecyclerView as an icon and a name per row, each with an
 * optional delete button. The adapter is its own click handler. onBindViewHolder tags the row
 * container and the delete icon with the position and routes both to onClick, which tells them
 * apart by view id and passes the position to the click or delete listener. setDeletable only
 * changes what the next bind shows, so rows already on screen keep their icon until they are
 * rebound.
 */
package app.adapter;

import com.alpha.book.R;

import app.captcha.ImageLoader;
import app.captcha.ViewHolderUtils;
import app.captcha.ViewUtils;
import app.ui.holder.ArticleViewHolder;
import com.alpha.book.databinding.ArticleBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alpha.origin.entity.personal.PlayedRecentlyEntity;

import common.BaseListAdapter;

import listener.ItemClickListener;

public class LinkListAdapter extends BaseListAdapter<PlayedRecentlyEntity, ArticleViewHolder> implements View.OnClickListener {
    /**
     * Controls whether each row shows its delete icon. Hidden by default.
     */
    private boolean deletable = false;

    private OnDeleteListener deleteListener;
    private ItemClickListener clickListener;

    /**
     * Called with the position of the row whose delete icon was tapped. Removing the item and
     * refreshing the list are left to the implementer.
     */
    public interface OnDeleteListener {
        void onDelete(int position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public boolean isDeletable() {
        return deletable;
    }

    @Override
    public void onBindViewHolder(
            @NonNull ArticleViewHolder viewHolder, int position
    ) {
        var context = ViewHolderUtils.resolveContext(viewHolder);

        PlayedRecentlyEntity item = getItem(position);

        // The tag holds the position as of this bind, and onClick reads it back. The same adapter
        // instance handles the clicks of every row.
        viewHolder.container.setTag(position);
        viewHolder.container.setOnClickListener(this);

        viewHolder.icon.setTag(position);
        viewHolder.icon.setOnClickListener(this);

        ImageLoader.loadImage(viewHolder.image, item.getLinkIcon(), context);
        viewHolder.title.setText(item.getLinkName());

        ViewUtils.setVisible(viewHolder.icon, this.deletable);
    }

    @NonNull
    @Override
    public ArticleViewHolder onCreateViewHolder(
            @NonNull ViewGroup viewGroup, int viewType
    ) {
        return new ArticleViewHolder(
                ArticleBinding.inflate(
                        LayoutInflater.from(viewGroup.getContext()),
                        viewGroup,
                        false
                )
        );
    }

    public void setDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    public void setClickListener(ItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onClick(View view) {
        // Both ids come from the article layout. Clicks from any other view are ignored, as are
        // clicks when the matching listener is null.
        if (view.getId() == R.id.container) {
            if (this.clickListener != null) {
                this.clickListener.onItemClick((Integer) view.getTag());
            }
        } else if (view.getId() == R.id.icon) {
            if (this.deleteListener != null) {
                this.deleteListener.onDelete((Integer) view.getTag());
            }
        }
    }
}
