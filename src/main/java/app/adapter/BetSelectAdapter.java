/*
 * Renders a grid of selectable BallEntity cards in one of two visual schemes. One scheme applies
 * when DeviceUtils2.isLargeScreen and LotteryHelper.isKsanLottery(lotteryType) both hold, and a
 * default scheme applies otherwise. getView styles each card from the item's checked flag, zodiac
 * image or text, odds, numbers and color chip. A tap on the left card goes through
 * toggleSelection, which checks maxCount against the running checkedCount, recolors the card in
 * place and reports the position to the listener. checkedCount is state shared with the caller:
 * setItems resets it to zero and setCheckedCount overrides it. The setters should run before the
 * grid is drawn, because getView reads them on every bind.
 */
package app.adapter;

import com.alpha.book.R;

import app.captcha.AppUtils;
import app.captcha.LotteryHelper;
import app.captcha.ViewUtils;
import app.ui.holder.CardGridViewHolder;
import com.alpha.book.databinding.CardGridBinding;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.alpha.origin.entity.betting.BallEntity;

import core.AppConfig;

import listener.ItemClickListener;

import util.DeviceUtils2;
import util.MoneyUtils;
import util.ToastUtils;

import java.util.List;
import java.util.Locale;

public class BetSelectAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Number of cards counted as selected. toggleSelection raises and lowers it, setItems zeroes
     * it, and it is only as accurate as the item flags it is meant to track.
     */
    private int checkedCount;
    private List<BallEntity> items;

    /**
     * Limit for checkedCount. Zero or below means no limit, and that includes the default 0 before
     * setMaxCount is called.
     */
    private int maxCount;
    /**
     * Only compared against 4 in getView. At 4 or more the odds go on their own line, or are
     * printed as a two-decimal amount in the large-screen scheme.
     */
    private int oddsType;
    /**
     * Empty by default so the isKsanLottery checks get a non-null string before setLotteryType is
     * called.
     */
    private String lotteryType = "";

    private ItemClickListener listener;
    /**
     * Read once from the theme. It is the card background in the default scheme when selected, and
     * the subtitle color there when unselected.
     */
    private final int selectedColor;
    /**
     * Read once at construction. When true, the subtitle shows the raw odds string with no label,
     * whatever oddsType is.
     */
    private final boolean showOddsOnly;

    public BetSelectAdapter(Context context) {
        this.context = context;

        this.selectedColor = AppUtils.getAttrSecondaryColor(context);

        this.showOddsOnly = DeviceUtils2.isFeatureEnabled(context);
    }

    /**
     * Picks its direction from item.isChecked() at tap time and never writes that flag itself. The
     * item's state therefore changes only through the listener or the caller, and the colors
     * applied here match what getView applies for the same state on the next bind.
     */
    private void toggleSelection(BallEntity item, CardGridViewHolder viewHolder, View view) {
        if (!item.isChecked()) {
            // A non-positive max count means there is no selection limit
            if (this.maxCount <= 0 || this.checkedCount < this.maxCount) {
                // The count rises before the listener runs, so getCheckedCount already reflects
                // this tap inside the callback. Example: with maxCount 3 and checkedCount 2 the
                // tap passes and the count becomes 3; the next tap on an unchecked card fails the
                // test and shows the tip instead.
                this.checkedCount++;

                // The large-screen scheme swaps in a drawable background instead of tinting the
                // card color.
                if (DeviceUtils2.isLargeScreen(context) && LotteryHelper.isKsanLottery(lotteryType)) {
                    viewHolder.leftCard.setBackgroundResource(R.drawable.bg_selected);
                    viewHolder.titleText.setTextColor(
                            ContextCompat.getColor(this.context, R.color.c_c_font_primary)
                    );
                    viewHolder.subtitleText.setTextColor(
                            ContextCompat.getColor(this.context, R.color.c_c_font_primary)
                    );
                } else {
                    viewHolder.leftCard.setCardBackgroundColor(this.selectedColor);
                    viewHolder.titleText.setTextColor(
                            ContextCompat.getColor(this.context, R.color.c_font_ff)
                    );
                    viewHolder.subtitleText.setTextColor(
                            ContextCompat.getColor(this.context, R.color.c_font_ff)
                    );
                }

                // Value and caption colors are the same in both schemes once a card is selected.
                viewHolder.valueText.setTextColor(
                        ContextCompat.getColor(this.context, R.color.c_font_ff)
                );
                viewHolder.captionText.setTextColor(
                        ContextCompat.getColor(this.context, R.color.c_font_ff)
                );

                // The tag is the position getView stored on this card, so the listener gets an
                // index into items and not the entity.
                if (this.listener != null)
                    this.listener.onItemClick((Integer) view.getTag());
            } else {
                // The limit message is formatted with maxCount. The count, the colors and the
                // listener all stay untouched on this path.
                ToastUtils.show(
                        String.format(
                                Locale.SIMPLIFIED_CHINESE,
                                context.getString(R.string.max_selection_tip),
                                this.maxCount
                        ),
                        context
                );
            }
        } else {
            // Unchecking is never refused. The count drops by one and the listener is notified
            // just as on the selecting path.
            this.checkedCount--;
            if (DeviceUtils2.isLargeScreen(context) && LotteryHelper.isKsanLottery(lotteryType)) {
                viewHolder.leftCard.setBackgroundResource(R.drawable.bg_unselected);
                viewHolder.titleText.setTextColor(
                        ContextCompat.getColor(this.context, R.color.c_font_ff)
                );
                viewHolder.subtitleText.setTextColor(
                        ContextCompat.getColor(this.context, R.color.c_c_font_secondary)
                );
            } else {
                viewHolder.leftCard.setCardBackgroundColor(
                        ContextCompat.getColor(this.context, R.color.c_font_ff)
                );
                viewHolder.titleText.setTextColor(
                        ContextCompat.getColor(this.context, R.color.c_f_font_secondary)
                );
                // In the default scheme an unselected card shows its odds subtitle in the theme
                // color on a c_font_ff card.
                viewHolder.subtitleText.setTextColor(this.selectedColor);
            }

            viewHolder.valueText.setTextColor(
                    ContextCompat.getColor(this.context, R.color.c_font_hint)
            );
            viewHolder.captionText.setTextColor(
                    ContextCompat.getColor(this.context, R.color.c_f_font_secondary)
            );

            if (this.listener != null)
                this.listener.onItemClick((Integer) view.getTag());
        }
    }

    public int getCheckedCount() {
        return checkedCount;
    }

    public BallEntity getItem(int position) {
        return items.get(position);
    }

    /**
     * Overrides the counter that toggleSelection checks against maxCount. Use it when selection
     * flags change outside this adapter.
     */
    public void setCheckedCount(int checkedCount) {
        this.checkedCount = checkedCount;
    }

    public void setLotteryType(String lotteryType) {
        this.lotteryType = lotteryType;
    }

    /**
     * Zeroes the counter even if the new items already carry checked flags, and does not call
     * notifyDataSetChanged. A caller who needs either of those must set the count and refresh
     * afterward.
     */
    public void setItems(List<BallEntity> items) {
        this.checkedCount = 0;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list, as before setItems is first called, gives an empty grid.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardGridBinding binding;
        CardGridViewHolder viewHolder;
        // Standard convertView reuse: the holder is stored in the root's tag on first inflate and
        // read back later. Inflating with a null parent means the root's XML layout params are not
        // resolved against the grid.
        if (convertView == null) {
            binding = CardGridBinding.inflate(LayoutInflater.from(this.context), null, false);
            viewHolder = new CardGridViewHolder(binding);
            convertView = binding.getRoot();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CardGridViewHolder) convertView.getTag();
        }

        LinearLayout.LayoutParams params;
        // Margins, elevation, card color and footer padding are set on every bind, so a recycled
        // card matches the current scheme if lotteryType has changed since it was first styled.
        if (DeviceUtils2.isLargeScreen(context) && LotteryHelper.isKsanLottery(lotteryType)) {
            // The cast requires leftCard's parent in the card layout to be a LinearLayout.
            params = (LinearLayout.LayoutParams) viewHolder.leftCard.getLayoutParams();
            params.setMargins(
                    ViewUtils.dpToPx(1f, this.context),
                    ViewUtils.dpToPx(2f, this.context),
                    ViewUtils.dpToPx(1f, this.context),
                    ViewUtils.dpToPx(1f, this.context)
            );

            // setElevation takes raw pixels, unlike the margins and paddings here, which go
            // through dpToPx.
            viewHolder.leftCard.setElevation(6F);
            viewHolder.leftCard.setLayoutParams(params);
            viewHolder.leftCard.setCardBackgroundColor(context.getResources()
                    .getColor(R.color.c_d1d5db));

            // The footer background is loaded as a drawable from a color resource and is only set
            // in this scheme.
            viewHolder.footer.setBackground(ContextCompat.getDrawable(context, R.color.c_d1d5db));

            viewHolder.footer.setPadding(
                    ViewUtils.dpToPx(0f, context),
                    ViewUtils.dpToPx(6f, context),
                    ViewUtils.dpToPx(0f, context),
                    ViewUtils.dpToPx(6f, context)
            );
        } else {
            params = (LinearLayout.LayoutParams) viewHolder.leftCard.getLayoutParams();
            params.setMargins(
                    ViewUtils.dpToPx(3f, this.context),
                    ViewUtils.dpToPx(4f, this.context),
                    ViewUtils.dpToPx(3f, this.context),
                    ViewUtils.dpToPx(4f, this.context)
            );

            viewHolder.leftCard.setElevation(6F);
            viewHolder.leftCard.setLayoutParams(params);
            viewHolder.leftCard.setCardBackgroundColor(context.getResources()
                    .getColor(R.color.c_font_ff));

            viewHolder.footer.setPadding(
                    ViewUtils.dpToPx(3f, context),
                    ViewUtils.dpToPx(8f, context),
                    ViewUtils.dpToPx(3f, context),
                    ViewUtils.dpToPx(8f, context)
            );
        }

        BallEntity item = getItem(position);

        // Position tag and click lambda are refreshed on each bind, so a reused card reports its
        // current position. Setting the listener replaces the one bound to the card's previous
        // item.
        viewHolder.leftCard.setTag(position);
        viewHolder.leftCard.setOnClickListener(
                view -> toggleSelection(item, viewHolder, view)
        );

        // Applies the same color rules as toggleSelection from the stored flag, so recycled cards
        // never keep a previous item's selection look.
        if (item.isChecked()) {
            if (DeviceUtils2.isLargeScreen(context) && LotteryHelper.isKsanLottery(lotteryType)) {
                viewHolder.leftCard.setBackgroundResource(R.drawable.bg_selected);
                viewHolder.titleText.setTextColor(
                        ContextCompat.getColor(this.context, R.color.c_c_font_primary)
                );
                viewHolder.subtitleText.setTextColor(
                        ContextCompat.getColor(this.context, R.color.c_c_font_primary)
                );
            } else {
                viewHolder.leftCard.setCardBackgroundColor(this.selectedColor);
                viewHolder.titleText.setTextColor(
                        ContextCompat.getColor(this.context, R.color.c_font_ff)
                );
                viewHolder.subtitleText.setTextColor(
                        ContextCompat.getColor(this.context, R.color.c_font_ff)
                );
            }
            viewHolder.valueText.setTextColor(
                    ContextCompat.getColor(this.context, R.color.c_font_ff)
            );
            viewHolder.captionText.setTextColor(
                    ContextCompat.getColor(this.context, R.color.c_font_ff)
            );
        } else {
            if (DeviceUtils2.isLargeScreen(context) && LotteryHelper.isKsanLottery(lotteryType)) {
                viewHolder.leftCard.setBackgroundResource(R.drawable.bg_unselected);
                viewHolder.titleText.setTextColor(
                        ContextCompat.getColor(this.context, R.color.c_font_ff)
                );
                viewHolder.subtitleText.setTextColor(
                        ContextCompat.getColor(this.context, R.color.c_c_font_secondary)
                );
            } else {
                viewHolder.leftCard.setCardBackgroundColor(
                        ContextCompat.getColor(this.context, R.color.c_font_ff)
                );
                viewHolder.titleText.setTextColor(
                        ContextCompat.getColor(this.context, R.color.c_f_font_secondary)
                );
                viewHolder.subtitleText.setTextColor(this.selectedColor);
            }

            viewHolder.valueText.setTextColor(
                    ContextCompat.getColor(this.context, R.color.c_font_hint)
            );
            viewHolder.captionText.setTextColor(
                    ContextCompat.getColor(this.context, R.color.c_f_font_secondary)
            );
        }

        // A positive zodiac resource replaces the title text with an image. Zero or below shows
        // the text instead.
        if (item.getZodiacResId() > 0) {
            viewHolder.image.setVisibility(View.VISIBLE);
            viewHolder.titleText.setVisibility(View.GONE);
            viewHolder.image.setImageResource(item.getZodiacResId());
        } else {
            viewHolder.image.setVisibility(View.GONE);
            viewHolder.titleText.setVisibility(View.VISIBLE);
            viewHolder.titleText.setText(item.getText());
        }

        // With no login token the odds appear only while AppConfig.oddsSwitch is on. With a token
        // they always appear, and both branches build identical text.
        var token = AppConfig.loginToken.get(this.context);
        if (TextUtils.isEmpty(token)) {
            if (AppConfig.oddsSwitch.get(context)) {

                if (this.showOddsOnly) {
                    viewHolder.subtitleText.setText(item.getOdds());
                } else {
                    // Large-screen scheme: the odds string is parsed, passed through
                    // MoneyUtils.toMoney, parsed again, printed with two decimals, and appended to
                    // the label with no separator. An odds string that does not parse as a number
                    // throws NumberFormatException here.
                    if (this.oddsType >= 4) {
                        if (DeviceUtils2.isLargeScreen(context) &&
                                LotteryHelper.isKsanLottery(lotteryType)) {
                            viewHolder.subtitleText.setText(
                                    String.format(
                                            Locale.SIMPLIFIED_CHINESE,
                                            "%s%s",
                                            context.getString(R.string.odds_label),
                                            String.format(
                                                    Locale.SIMPLIFIED_CHINESE,
                                                    "%.2f",
                                                    Double.parseDouble(
                                                            MoneyUtils.toMoney(Double.parseDouble(item.getOdds()))
                                                    )
                                            )
                                    )
                            );
                        } else {
                            // In the default scheme the label and the raw odds string sit on two
                            // lines.
                            viewHolder.subtitleText.setText(
                                    String.format(
                                            Locale.SIMPLIFIED_CHINESE,
                                            "%s\n%s",
                                            context.getString(R.string.odds_label),
                                            item.getOdds()
                                    )
                            );
                        }
                    } else {
                        // Below oddsType 4 the label and the raw odds run together on one line.
                        viewHolder.subtitleText.setText(
                                String.format(
                                        Locale.SIMPLIFIED_CHINESE,
                                        "%s%s",
                                        context.getString(R.string.odds_label),
                                        item.getOdds()
                                )
                        );
                    }
                }

                // Visibility is set on every bind because a recycled card may have had its
                // subtitle hidden.
                ViewUtils.setVisible(viewHolder.subtitleText, true);
            } else {
                ViewUtils.setVisible(viewHolder.subtitleText, false);
            }
        } else {
            if (this.showOddsOnly) {
                viewHolder.subtitleText.setText(item.getOdds());
            } else {
                if (this.oddsType >= 4) {
                    if (DeviceUtils2.isLargeScreen(context) &&
                            LotteryHelper.isKsanLottery(lotteryType)) {
                        viewHolder.subtitleText.setText(
                                String.format(
                                        Locale.SIMPLIFIED_CHINESE,
                                        "%s%s",
                                        context.getString(R.string.odds_label),
                                        String.format(
                                                Locale.SIMPLIFIED_CHINESE,
                                                "%.2f",
                                                Double.parseDouble(
                                                        MoneyUtils.toMoney(Double.parseDouble(item.getOdds()))
                                                )
                                        )
                                )
                        );
                    } else {
                        viewHolder.subtitleText.setText(
                                String.format(
                                        Locale.SIMPLIFIED_CHINESE,
                                        "%s\n%s",
                                        context.getString(R.string.odds_label),
                                        item.getOdds()
                                )
                        );
                    }
                } else {
                    viewHolder.subtitleText.setText(
                            String.format(
                                    Locale.SIMPLIFIED_CHINESE,
                                    "%s%s",
                                    context.getString(R.string.odds_label),
                                    item.getOdds()
                            )
                    );
                }
            }

            ViewUtils.setVisible(viewHolder.subtitleText, true);
        }

        // Null or empty numbers hide the value line.
        if (!TextUtils.isEmpty(item.getNumbers())) {
            ViewUtils.setVisible(viewHolder.valueText, true);
            viewHolder.valueText.setText(item.getNumbers());
        } else {
            ViewUtils.setVisible(viewHolder.valueText, false);
        }

        // The color chip needs colorCode, colorNumber and isFixedPlayCode(rulefile) all at once.
        // Color.parseColor throws IllegalArgumentException for a code it cannot read, such as a
        // string without the leading hash.
        if (!TextUtils.isEmpty(item.getColorCode()) &&
                !TextUtils.isEmpty(item.getColorNumber()) &&
                LotteryHelper.isFixedPlayCode(item.getRulefile())) {
            ViewUtils.setVisible(viewHolder.rightCard, true);
            ViewUtils.setVisible(viewHolder.captionText, true);

            // The title is hidden whenever the chip shows, even if no zodiac image replaced it.
            ViewUtils.setVisible(viewHolder.titleText, false);

            viewHolder.rightCard.setCardBackgroundColor(Color.parseColor(item.getColorCode()));
            viewHolder.captionText.setText(item.getColorNumber());
        } else {
            ViewUtils.setVisible(viewHolder.rightCard, false);
            ViewUtils.setVisible(viewHolder.captionText, false);

            // Restores the title only when there is no zodiac image, keeping the earlier
            // image-or-title choice.
            ViewUtils.setVisible(viewHolder.titleText, item.getZodiacResId() <= 0);
        }

        return convertView;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setOddsType(int oddsType) {
        this.oddsType = oddsType;
    }

}
