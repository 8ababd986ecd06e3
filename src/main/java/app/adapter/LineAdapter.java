/*
 * Lists LineInfo entries with a selection mark, a best-line label and a delay bar, and reports
 * taps by position. The selected row is held here as selectedPosition rather than on the items, so
 * callers set it and then rebind. Each item's delay is turned into a colour and a progress level
 * by DelayProgressCalculator.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.captcha.DelayProgressCalculator;
import app.captcha.ViewHolderUtils;
import app.captcha.ViewUtils;
import app.ui.holder.ProgressItemHolder;
import com.alpha.book.databinding.ProgressItemBinding;

import com.alpha.book.R;

import com.alpha.origin.entity.helpCenter.LineInfo;

import common.BaseListAdapter;
import listener.ItemClickListener;
import util.DeviceUtils2;

public class LineAdapter extends BaseListAdapter<LineInfo, ProgressItemHolder> implements View.OnClickListener {

    private ItemClickListener listener;
    /**
     * Defaults to 0, so the first row is marked until a caller sets another position.
     */
    private int selectedPosition;

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    {
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @NonNull
    @Override
    public ProgressItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ProgressItemHolder(ProgressItemBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ProgressItemHolder holder, int position) {
        Context context = ViewHolderUtils.prepareHolder(holder);

        LineInfo item = getItem(position);

        holder.container.setTag(position);
        holder.container.setOnClickListener(this);

        // The unselected state sets a colour resource as the image, which replaces the selected
        // drawable on a recycled row.
        if (selectedPosition == position) {
            holder.image.setImageResource(R.drawable.ic_line_selected);
        } else {
            holder.image.setImageResource(R.color.line_unselected);
        }

        holder.title.setText(item.getLineName());

        if (item.isBest()) {
            holder.subtitle.setText(R.string.line_best);
        } else {
            holder.subtitle.setText("");
        }

        // While a line is loading, only the spinner is visible. Otherwise a delay of -1 or any
        // positive delay shows the bar, with DelayProgressCalculator returning [colour, progress].
        // A delay of 0 or any other negative value hides both views.
        if (item.isLoading()) {
            ViewUtils.setVisible(holder.delay, false);
            ViewUtils.setVisible(holder.progress, true);
        } else {
            if (item.getDelayMillis() == -1L) {
                ViewUtils.setVisible(holder.delay, true);
                ViewUtils.setVisible(holder.progress, false);

                int[] progress = DelayProgressCalculator.calculate(item.getDelayMillis());
                holder.delay.setProgressColor(progress[0]);
                holder.delay.setProgress(progress[1]);
            } else if (item.getDelayMillis() > 0L) {
                ViewUtils.setVisible(holder.delay, true);
                ViewUtils.setVisible(holder.progress, false);

                int[] progress = DelayProgressCalculator.calculate(item.getDelayMillis());
                holder.delay.setProgressColor(progress[0]);
                holder.delay.setProgress(progress[1]);
            } else {
                ViewUtils.setVisible(holder.delay, false);
                ViewUtils.setVisible(holder.progress, false);
            }
        }

        // Highlight mode sets the highlight background; outside that mode this bind does not reset
        // the background.
        if (DeviceUtils2.isHighlightMode(context)) {
            holder.container.setBackgroundResource(R.color.bg_highlight);
        }
    }

    @Override
    public void onViewRecycled(@NonNull ProgressItemHolder holder) {
        // Dropping the image when a row is recycled releases the drawable before the holder is
        // reused for another line.
        holder.image.setImageDrawable(null);
        super.onViewRecycled(holder);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick((Integer) v.getTag());
        }
    }
}
