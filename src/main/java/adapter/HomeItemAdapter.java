package adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.captcha.ImageLoader;
import com.alpha.book.databinding.HomeListItemBinding;
import com.alpha.common.ui.activity.CommonWebViewActivity;
import com.alpha.origin.entity.homepage.HomeItem;

import java.util.List;

/**
 * The rows of the new-style home list: each shows its item's picture and title; a tap opens the
 * item's link in the web view (an item without a link does nothing).
 */
public class HomeItemAdapter extends RecyclerView.Adapter<HomeItemAdapter.ItemHolder> implements View.OnClickListener {

    private final List<HomeItem> items;

    public HomeItemAdapter(List<HomeItem> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(HomeListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        HomeItem item = items.get(position);
        holder.binding.itemTitle.setText(item.getTitle());
        ImageLoader.load(holder.binding.itemImage, item.getImgUrl(), holder.itemView.getContext());
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onClick(View v) {
        HomeItem item = items.get((Integer) v.getTag());
        if (!TextUtils.isEmpty(item.getTargetUrl())) {
            Intent intent = new Intent(v.getContext(), CommonWebViewActivity.class);
            intent.putExtra("title", item.getTitle());
            intent.putExtra("url", item.getTargetUrl());
            v.getContext().startActivity(intent);
        }
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final HomeListItemBinding binding;

        ItemHolder(HomeListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
