/*
 * Supplies AdapterView cells that list BetPlay names. The cell at the selected position gets the
 * selected tab background and the theme tint colour; every other cell gets the normal background
 * and the default text colour. setPlays, setCompact and setSelectedPosition only store values, and
 * none of them refreshes the view.
 */
package app.adapter;

import com.alpha.book.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import app.captcha.AppUtils;
import app.captcha.ViewUtils;
import app.ui.holder.PlayViewHolder;
import com.alpha.book.databinding.ItemPlayBinding;
import com.alpha.origin.entity.betting.BetPlay;

import java.util.List;

public class PlayOptionAdapter2 extends BaseAdapter {

    private final Context context;
    /**
     * Index into plays of the highlighted cell. It defaults to 0, so the first play is highlighted
     * until it is set.
     */
    private int selectedPosition;
    private boolean compact;
    private List<BetPlay> plays;

    public PlayOptionAdapter2(Context context) {
        this.context = context;
    }

    @Override
    public BetPlay getItem(int index) {
        return plays.get(index);
    }

    public void setPlays(List<BetPlay> plays) {
        this.plays = plays;
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return plays == null ? 0 : plays.size();
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        PlayViewHolder holder;
        if (convertView == null) {
            ItemPlayBinding playBinding = ItemPlayBinding.inflate(LayoutInflater.from(context), null, false);
            holder = new PlayViewHolder(playBinding);
            convertView = playBinding.getRoot();
            convertView.setTag(holder);
        } else {
            holder = (PlayViewHolder) convertView.getTag();
        }
        // Compact mode sets 10dp padding on every side. When compact is off the padding is left
        // alone, so the layout's own padding applies.
        if(compact){
            holder.container.setPadding(ViewUtils.dpToPx(10, context), ViewUtils.dpToPx(10, context), ViewUtils.dpToPx(10, context), ViewUtils.dpToPx(10, context));
        }
        // getItem reads straight from plays, so an index outside getCount throws.
        BetPlay playDrop = getItem(index);
        holder.playText.setText(playDrop.getPlayName());
        // Both branches set the background and the text colour, so a reused cell drops its old
        // highlight.
        if (selectedPosition == index) {
            holder.playText.setBackgroundResource(R.drawable.tab_selected_background);
            holder.playText.setTextColor(AppUtils.getAttrTintColor(context));
        } else {
            holder.playText.setBackgroundResource(R.drawable.tab_normal_background);
            holder.playText.setTextColor(ContextCompat.getColor(context, R.color.defaultText));
        }
        return convertView;
    }

}
