/*
 * Builds a two-level list of lottery categories. Each row shows a type name and a three-column
 * grid of that type's lotteries through a LotteryGridAdapter, which gets the same context, section
 * title and click listener. The list passed in is stored as is, so the caller's changes to it show
 * after the matching notify call.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.holder.LotteryTypeViewHolder;
import com.alpha.book.databinding.LotteryTypeBinding;
import com.alpha.origin.entity.trend.LotteryType;

import java.util.List;

/**
 * 彩种分类适配器
 */
public class LotteryTypeAdapter extends RecyclerView.Adapter<LotteryTypeViewHolder> {

    private final List<LotteryType> typeList;
    private final Context context;
    private final View.OnClickListener clickListener;
    private final String sectionTitle;

    public LotteryTypeAdapter(Context context, String sectionTitle, List<LotteryType> lotteryTypes, View.OnClickListener clickListener) {
        this.typeList = lotteryTypes;
        this.context = context;
        this.clickListener = clickListener;
        this.sectionTitle = sectionTitle;
    }

    @Override
    public void onBindViewHolder(@NonNull LotteryTypeViewHolder holder, int position) {
        holder.title.setText(typeList.get(position).getTypeName());
        // A new grid adapter and layout manager are created on every bind, so a reused holder
        // always shows the lotteries of the type at this position.
        LotteryGridAdapter gridAdapter = new LotteryGridAdapter(context, sectionTitle, typeList.get(position).getLotterys(), clickListener);
        holder.recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        holder.recyclerView.setAdapter(gridAdapter);

    }

    @Override
    public LotteryTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LotteryTypeViewHolder(LotteryTypeBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public int getItemCount() {
        // Reads size directly, so the list given to the constructor must not be null.
        return typeList.size();
    }
}
