/*
 * Shows a grid of selectable betting balls, counts how many are checked against an optional cap,
 * and restyles a cell as soon as it is tapped. getView reuses or inflates a SquareTextHolder2,
 * fills in the ball text and the optional odds caption, and then applies the selected or
 * unselected style. A tap goes through onItemClicked, which updates selectedCount, restyles the
 * cell and passes the position tag to the listener. It reads isChecked but never sets it.
 * setUseBackgroundStyle fills the three text-keyed lookup maps that the background-style path
 * reads, so it must run before views are bound in that style.
 */
package app.adapter;

import com.alpha.book.R;

import app.captcha.AppUtils;
import app.captcha.LotteryHelper;
import app.captcha.ViewUtils;

import com.alpha.book.databinding.SquareTextBinding;

import app.ui.holder.SquareTextHolder2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alpha.origin.entity.betting.BallEntity;

import core.AppConfig;

import listener.ItemClickListener;

import util.DeviceUtils2;
import util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class BettingAdapter extends BaseAdapter {

    private final Context context;
    private boolean showOdds = false;
    /**
     * A maxSelect of zero or less means there is no cap, because the limit check runs only when
     * maxSelect > 0. selectedCount changes on clicks, goes back to zero in setItems, and can be
     * overwritten with setSelectedCount.
     */
    private int maxSelect, selectedCount;
    private boolean useBackgroundStyle, readOnly;

    /**
     * Read once from the theme in the constructor and used as the odds caption colour outside
     * background style.
     */
    private final int oddsColor;
    private String currentTag;
    private List<BallEntity> items;
    private ItemClickListener itemClickListener;

    /**
     * Keyed by the ball text. Index 0, 1 and 2 of LotteryHelper.buildPositionMaps become these
     * three maps, in that order, in setUseBackgroundStyle.
     */
    private HashMap<String, Integer> selectedBgMap, unselectedBgMap, textColorMap;

    public BettingAdapter(Context context) {
        this.context = context;
        this.oddsColor = AppUtils.getAttrSecondaryColor(this.context);
    }

    /**
     * In read-only mode the tap is only forwarded, and neither the count nor the style changes.
     * Otherwise, checking an item first tests the cap, and unchecking lowers the count. Either way
     * the listener gets the position that getView stored as the container's tag.
     */
    private void onItemClicked(BallEntity itemData, SquareTextHolder2 holder, View view) {
        if(!readOnly) {
            if (!itemData.isChecked()) {
                // With maxSelect 5 and selectedCount 5, tapping an unchecked ball only shows the
                // formatted limit toast. The count stays at 5 and the listener is not called.
                if (maxSelect > 0 && selectedCount >= maxSelect) {
                    ToastUtils.showToast(String.format(Locale.SIMPLIFIED_CHINESE, context.getString(R.string.maxSelectHint), maxSelect), context);
                } else {
                    selectedCount++;
                    applyItemStyle(true, holder, itemData.getText());
                    if (itemClickListener != null)
                        itemClickListener.onItemClick((Integer) view.getTag());
                }
            } else {
                selectedCount = selectedCount - 1;
                applyItemStyle(false, holder, itemData.getText());
                if (itemClickListener != null)
                    itemClickListener.onItemClick((Integer) view.getTag());
            }
        } else {
            if (itemClickListener != null)
                itemClickListener.onItemClick((Integer) view.getTag());
        }
    }

    /**
     * Background style sets full alpha when selected and 0.6 when not, and picks drawables from
     * the per-text maps when they exist. Without the maps it falls back to fixed drawables, with a
     * separate selected drawable on fold devices. Plain style uses checked and unchecked
     * drawables, except in tablet mode for a Ksan tag.
     */
    private void applyItemStyle(boolean isSelected, @NonNull SquareTextHolder2 holder, @NonNull String text) {
        if (this.useBackgroundStyle) {
            if (isSelected) {
                holder.squareText.setAlpha(1.0f);

                if (selectedBgMap != null) {
                    holder.squareText.setBackgroundResource(selectedBgMap.get(text));
                    holder.squareText.setTextColor(ContextCompat.getColor(context, R.color.ballTextOnBg));
                } else {
                    if(DeviceUtils2.isFoldDevice(context)) {
                        holder.squareText.setBackgroundResource(R.drawable.ball_selected_bg_fold);
                    } else {
                        holder.squareText.setBackgroundResource(R.drawable.ball_selected_bg);
                    }
                    // The colour is looked up by the text already on the view, which getView set
                    // from the item text, so it matches the text key used in the other branches.
                    holder.squareText.setTextColor(ContextCompat.getColor(context, textColorMap.get(holder.squareText.getText())));
                }
            } else {
                holder.squareText.setAlpha(0.6f);

                if (unselectedBgMap != null) {
                    holder.squareText.setBackgroundResource(unselectedBgMap.get(text));
                } else {
                    holder.squareText.setBackgroundResource(R.drawable.ball_unselected_bg);
                }
                holder.squareText.setTextColor(ContextCompat.getColor(context, textColorMap.get(holder.squareText.getText())));
            }
        } else {
            if (isSelected) {
                // In tablet mode with a Ksan tag, the highlight moves from the text to the
                // container: the text background is cleared so that only the container drawable
                // shows.
                if(DeviceUtils2.isTabletMode(context) && LotteryHelper.isKsanLottery(currentTag)) {
                    holder.squareText.setBackground(null);
                    holder.container.setBackgroundResource(R.drawable.ksan_selected_bg);
                    holder.squareText.setTextColor(ContextCompat.getColor(context, R.color.ksanSelectedText));
                } else {
                    holder.squareText.setBackgroundResource(R.drawable.ball_checked_bg);
                    holder.squareText.setTextColor(ContextCompat.getColor(context, R.color.ballCheckedText));
                }
            } else {
                if(DeviceUtils2.isTabletMode(context) && LotteryHelper.isKsanLottery(currentTag)) {
                    holder.squareText.setBackground(null);
                    holder.container.setBackgroundResource(R.drawable.ksan_unselected_bg);
                    holder.squareText.setTextColor(ContextCompat.getColor(context, R.color.ballCheckedText));
                } else {
                    holder.squareText.setBackgroundResource(R.drawable.ball_unselected_bg);
                    holder.squareText.setTextColor(ContextCompat.getColor(context, R.color.ballText));
                }
            }
        }
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    @Override
    public BallEntity getItem(int position) {
        return items.get(position);
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    public void setCurrentTag(String currentTag) {
        this.currentTag = currentTag;
    }

    /**
     * The count restarts at zero because no taps have been counted for the new list. Items that
     * arrive already checked are not counted unless setSelectedCount is called afterwards.
     */
    public void setItems(List<BallEntity> items) {
        this.selectedCount = 0;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list gives an empty adapter, so getView and getItem are never asked for a
        // position.
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SquareTextHolder2 holder;
        // The holder rides on the root view's tag, so a recycled view skips inflation and the
        // binding lookups.
        if (convertView == null) {
            SquareTextBinding binding = SquareTextBinding.inflate(LayoutInflater.from(context), null, false);
            holder = new SquareTextHolder2(binding);
            convertView = binding.getRoot();
            convertView.setTag(holder);
        } else {
            holder = (SquareTextHolder2) convertView.getTag();
        }

        BallEntity item = getItem(position);

        // Both the position tag and the click lambda are reset on every bind. A recycled cell
        // therefore reports and restyles the item it now shows, not the one it showed before.
        holder.container.setTag(position);
        holder.container.setOnClickListener(v -> onItemClicked(item, holder, v));

        holder.squareText.setText(item.getText());

        // Background style pads the bottom of the text by 4dp and takes the text colour from
        // textColorMap. Plain style removes that padding, because a recycled view may still carry
        // it.
        if (this.useBackgroundStyle) {
            holder.captionText.setTextColor(ContextCompat.getColor(context, R.color.oddsTextOnBg));
            holder.squareText.setPadding(0, 0, 0, ViewUtils.dpToPx(4f, context));
            holder.squareText.setTextColor(ContextCompat.getColor(context, textColorMap.get(item.getText())));
        } else {
            holder.captionText.setTextColor(oddsColor);
            holder.squareText.setPadding(0, 0, 0, 0);
            holder.squareText.setTextColor(ContextCompat.getColor(context, R.color.ballText));
        }

        // The odds caption shows only when showOdds is on and either the login state is non-empty
        // or the VIP state is true. In every other case it is hidden.
        if(!TextUtils.isEmpty(AppConfig.loginState.get(context)) && showOdds) {
            ViewUtils.setVisible(holder.captionText, true);
            holder.captionText.setText(item.getOdds());
        } else if(AppConfig.vipState.get(context) && showOdds) {
            ViewUtils.setVisible(holder.captionText, true);
            holder.captionText.setText(item.getOdds());
        } else {
            ViewUtils.setVisible(holder.captionText, false);
        }

        // The style is applied last so that its colours and backgrounds replace the defaults set
        // above.
        applyItemStyle(item.isChecked(), holder, item.getText());

        return convertView;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setShowOdds(boolean showOdds) {
        this.showOdds = showOdds;
    }

    public void setMaxSelect(int maxSelect) {
        this.maxSelect = maxSelect;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The maps are rebuilt on every call, whatever the flag value, so the background-style lookups
     * always have data once this has run.
     */
    public void setUseBackgroundStyle(boolean useBackgroundStyle) {
        this.useBackgroundStyle = useBackgroundStyle;
        HashMap<String, Integer>[] maps = LotteryHelper.buildPositionMaps();
        selectedBgMap = maps[0];
        unselectedBgMap = maps[1];
        textColorMap = maps[2];
    }
}
