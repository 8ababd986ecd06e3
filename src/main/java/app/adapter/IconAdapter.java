/*
 * Builds each cell in code as a full-width, center-cropped ImageView with the avatar_icon_size
 * height, and loads the icon's network URL into it with a placeholder avatar. Binding stores the
 * position in the image's tag and sends clicks to this adapter. onClick passes the tag to the
 * listener, or does nothing while none is set.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.origin.entity.homepage.IconItem;

import app.captcha.ImageLoader;
import common.BaseListAdapter;
import listener.ItemClickListener;

/** The avatar grid: one square image per icon; a tap reports its position. */
public class IconAdapter extends BaseListAdapter<IconItem, IconAdapter.Holder> implements View.OnClickListener {

    private ItemClickListener listener;

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView image = new ImageView(parent.getContext());
        // Only the height is fixed; the width follows the grid column, and CENTER_CROP trims
        // whatever does not fit the square.
        int size = parent.getResources().getDimensionPixelSize(R.dimen.avatar_icon_size);
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new Holder(image);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ImageLoader.load(holder.image, getItem(position).getNetUrl(), R.drawable.placeholder_avatar, holder.image.getContext());
        // The tag is rewritten on each bind so a recycled image reports its new position.
        holder.image.setTag(position);
        holder.image.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick((Integer) v.getTag());
        }
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(ImageView image) {
            super(image);
            this.image = image;
        }
    }
}
