/*
 * Binds promotion items into item_promotion rows with a title and a picture, and sends taps to the
 * listener. setEmbedded only changes the rows' horizontal padding on later binds. getData and
 * addData pass through to the base list's getItems and addAll for callers that page and look items
 * up.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.captcha.ImageLoader;
import com.alpha.book.databinding.ItemPromotionBinding;
import com.alpha.origin.entity.homepage.PromotionItem;

import java.util.Collection;
import java.util.List;

import common.BaseListAdapter;
import listener.ItemClickListener;

/**
 * Promotion rows: the picture and the title; a tap reports the row's position.
 */
public class PromotionAdapter extends BaseListAdapter<PromotionItem, PromotionAdapter.Holder> {

    private ItemClickListener listener;
    /** Set when the list sits inside another tab host; the rows then take no outer margin. */
    private boolean embedded;

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setEmbedded(boolean embedded) {
        this.embedded = embedded;
    }

    public List<PromotionItem> getData() {
        return getItems();
    }

    public void addData(Collection<? extends PromotionItem> data) {
        addAll(data);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(ItemPromotionBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        PromotionItem item = getItem(position);
        // A null or empty title is shown as empty text.
        holder.binding.tvTitle.setText(TextUtils.isEmpty(item.getTitle()) ? "" : item.getTitle());
        // The loader is called only when the item has a non-empty picture URL.
        if (!TextUtils.isEmpty(item.getPicUrl())) {
            ImageLoader.load(holder.binding.ivPic, item.getPicUrl(), holder.itemView.getContext());
        }
        if (embedded) {
            // Left and right padding become 0, while the top and bottom padding are read back and
            // kept.
            holder.itemView.setPadding(0, holder.itemView.getPaddingTop(), 0, holder.itemView.getPaddingBottom());
        }
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ItemPromotionBinding binding;

        Holder(ItemPromotionBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
