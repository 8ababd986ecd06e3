/*
 * Binds one section's lotteries to icon-and-name cells; the context, section title, list and click
 * handler are all fixed at construction. One shared View.OnClickListener serves every cell and
 * tells cells apart through tags set on each bind. The plain tag holds the LotteryInfo, and the
 * lottery_section key holds the section title.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.book.databinding.LotteryItemBinding;
import com.alpha.origin.entity.lottery.LotteryInfo;

import app.captcha.ImageLoader;
import app.ui.holder.LinearImageTitleHolder;

import java.util.List;

/**
 * The lotteries of one type as grid cells (icon over name). A tapped cell goes to the click
 * listener with its lottery as the view's tag and the section title under R.id.lottery_section.
 */
public class LotteryGridAdapter extends RecyclerView.Adapter<LinearImageTitleHolder> {

    private final Context context;
    private final String sectionTitle;
    private final List<LotteryInfo> lotteries;
    private final View.OnClickListener clickListener;

    public LotteryGridAdapter(Context context, String sectionTitle, List<LotteryInfo> lotteries, View.OnClickListener clickListener) {
        this.context = context;
        this.sectionTitle = sectionTitle;
        this.lotteries = lotteries;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public LinearImageTitleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LinearImageTitleHolder(LotteryItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LinearImageTitleHolder holder, int position) {
        LotteryInfo item = lotteries.get(position);
        // The loader gets the context passed to the constructor, not the parent's, and a colour
        // resource as the placeholder.
        ImageLoader.load(holder.iconImage, item.getLotteryIcon(), R.color.PLACEHOLDER_IMAGE, context);
        holder.titleText.setText(item.getLotteryName());
        // Both tags are reset on each bind because holders move between positions. The keyed tag
        // is stored separately and does not overwrite the plain one.
        holder.itemLayout.setTag(item);
        holder.itemLayout.setTag(R.id.lottery_section, sectionTitle);
        holder.itemLayout.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never called against it.
        return lotteries == null ? 0 : lotteries.size();
    }
}
