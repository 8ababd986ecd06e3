/*
 * Adapter for a set of BallEntity options that the user checks and unchecks, with an optional cap
 * on how many may be selected. getView draws each option from its entity's isChecked flag and
 * routes taps to toggleItem. toggleItem updates the adapter's own selectedCount and the holder's
 * colors, then passes the tapped position to the ItemClickListener. toggleItem never changes the
 * entity's checked flag. The look it sets therefore lasts only until the next getView, which reads
 * isChecked again. Callers keep selectedCount in step through setSelectedCount.
 */
package app.adapter;

import com.alpha.book.R;



import com.alpha.book.databinding.IconBinding;

import app.ui.holder.SquareLayoutHolder;

import app.captcha.AppUtils;

import app.captcha.ViewUtils;

import com.alpha.origin.entity.betting.BallEntity;

import listener.ItemClickListener;

import util.DeviceUtils2;

import util.ToastUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.Locale;

public class OptionAdapter extends BaseAdapter {
    /**
     * Text color for the odds of unchecked options, read once from the context in the constructor.
     */
    private final int defaultTextColor;
    private final Context context;
    /**
     * When false, the odds text is hidden on every row.
     */
    private boolean showOdds = false;
    private List<BallEntity> items;
    /**
     * Zero or negative means no limit, because toggleItem only applies the cap when maxSelect > 0.
     */
    private int maxSelect;
    /**
     * Raised and lowered only by toggleItem, reset to 0 by setItems, and overwritten by
     * setSelectedCount.
     */
    private int selectedCount;
    private ItemClickListener listener;
    /**
     * While true, taps skip counting and restyling and only notify the listener.
     */
    private boolean selectionLocked;

    public OptionAdapter(Context context) {
        this.context = context;
        defaultTextColor = AppUtils.getTextColor(context);
    }

    /**
     * Worked case: with maxSelect 3 and selectedCount 3, tapping an unchecked option shows the
     * limit toast and does not notify the listener. Tapping a checked option drops the count to 2,
     * restores the normal look and notifies the listener. The checked or unchecked state comes
     * from the entity, not from the current colors.
     */
    private void toggleItem(BallEntity entity, SquareLayoutHolder holder, View v) {
        if (!selectionLocked) {
            if (!entity.isChecked()) {
                if (maxSelect <= 0 || selectedCount < maxSelect) {
                    selectedCount++;
                    if (DeviceUtils2.isAltStyle(context)) {
                        holder.backgroundLayout.setBackgroundResource(R.drawable.bg_option_checked_alt);
                    } else {
                        holder.backgroundLayout.setBackgroundResource(R.drawable.bg_option_checked);
                    }
                    holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.option_checked_text));
                    holder.oddsText.setTextColor(ContextCompat.getColor(context, R.color.option_checked_text));
                    if (listener != null) {
                        listener.onItemClick((Integer) v.getTag());
                    }
                } else {
                    // Over the limit the listener is not called, so the tap has no effect beyond
                    // the toast.
                    ToastUtils.showText(String.format(Locale.SIMPLIFIED_CHINESE, context.getString(R.string.format_max_select), maxSelect), context);
                }
            } else {
                // Unchecking is always allowed, whatever the limit.
                selectedCount--;
                holder.backgroundLayout.setBackgroundResource(R.drawable.bg_option_normal);
                holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.option_normal_text));
                holder.oddsText.setTextColor(defaultTextColor);
                if (listener != null) {
                    listener.onItemClick((Integer) v.getTag());
                }
            }
        } else {
            if (listener != null) {
                listener.onItemClick((Integer) v.getTag());
            }
        }

    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public void setSelectedCount(int count) {
        selectedCount = count;
    }

    @Override
    public BallEntity getItem(int position) {
        return items.get(position);
    }

    /**
     * The count is set to 0 even if the new list holds entities that are already checked.
     * setSelectedCount is the way to set the real number.
     */
    public void setItems(List<BallEntity> items) {
        selectedCount = 0;
        this.items = items;
    }

    public void setSelectionLocked(boolean selectionLocked) {
        this.selectionLocked = selectionLocked;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before setItems is called.
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SquareLayoutHolder holder;
        if (convertView == null) {
            // The view is inflated without a parent. The holder is stored in the view's tag so
            // that reused views fetch it instead of inflating again.
            IconBinding binding = IconBinding.inflate(LayoutInflater.from(context), null, false);
            holder = new SquareLayoutHolder(binding);
            convertView = binding.getRoot();
            convertView.setTag(holder);
        } else {
            holder = (SquareLayoutHolder) convertView.getTag();
        }
        BallEntity entity = getItem(position);
        holder.itemLayout.setTag(position);
        // The listener is registered again on every bind, so the lambda captures the entity and
        // holder this reused view now shows.
        holder.itemLayout.setOnClickListener(v -> toggleItem(entity, holder, v));
        holder.nameText.setText(entity.getText());
        if (showOdds) {
            ViewUtils.setVisible(holder.oddsText, true);
            holder.oddsText.setText(entity.getOdds());
        } else {
            ViewUtils.setVisible(holder.oddsText, false);
        }

        // These colors and backgrounds match what toggleItem applies. Any change to the checked or
        // unchecked look has to be made in both places.
        if (entity.isChecked()) {
            if (DeviceUtils2.isAltStyle(context)) {
                holder.backgroundLayout.setBackgroundResource(R.drawable.bg_option_checked_alt);
            } else {
                holder.backgroundLayout.setBackgroundResource(R.drawable.bg_option_checked);
            }
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.option_checked_text));
            holder.oddsText.setTextColor(ContextCompat.getColor(context, R.color.option_checked_text));
        } else {
            holder.backgroundLayout.setBackgroundResource(R.drawable.bg_option_normal);
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.option_normal_text));
            holder.oddsText.setTextColor(defaultTextColor);
        }
        return convertView;
    }

    public void setShowOdds(boolean showOdds) {
        this.showOdds = showOdds;
    }

    public void setMaxSelect(int max) {
        this.maxSelect = max;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
