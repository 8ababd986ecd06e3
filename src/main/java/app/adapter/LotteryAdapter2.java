/*
 * Binds lottery entries into an endlessly scrolling RecyclerView: whenever data exists the item
 * count is Integer.MAX_VALUE, and each bound position is reduced modulo the real list size to pick
 * the entry and to tag the clickable views. Each bind first resets the row's countdown. It then
 * shows either a marquee period with a countdown based on estimated server time, or only the plain
 * period number. Finally it picks a grid adapter by the lottery code to render the drawn numbers.
 * Clicks report the wrapped index to the ItemClickListener, and a finished countdown reports the
 * lottery id and wrapped index to the CountdownEndListener.
 */
package app.adapter;

import app.captcha.AppUtils;
import app.captcha.ChatRoomBinder;
import app.captcha.ImageLoader;
import app.captcha.LotteryHelper;
import app.captcha.NumberParser;
import app.captcha.ViewHolderUtils;
import app.captcha.ViewUtils;

import com.alpha.book.R;

import app.ui.holder.CountdownGridHolder;

import com.alpha.book.databinding.LotteryItemBinding2;

import layout.LayoutHelper;

import common.BaseListAdapter;

import listener.ItemClickListener;

import util.AppLogger;
import util.DeviceUtils2;
import util.TextHighlighter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import cn.iwgang.countdownview.CountdownView;
import cn.iwgang.countdownview.DynamicConfig;

import com.alpha.origin.entity.lottery.LotteryInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class LotteryAdapter2 extends BaseListAdapter<LotteryInfo, CountdownGridHolder> implements View.OnClickListener {
    private ItemClickListener clickListener;
    private CountdownEndListener countdownEndListener;
    /**
     * When true, binding disables image2. setExpanded only stores the flag, so rows already on
     * screen keep their state until they are bound again.
     */
    private boolean expanded = false;
    private final LayoutHelper layoutHelper = new LayoutHelper();


    public interface CountdownEndListener {
        void onCountdownEnd(String lotteryId, int position);
    }

    /**
     * Both digits and suffixes use the theme tint at 14 sp, and days are folded into hours, so a
     * remainder past one day is shown as a count of hours.
     */
    private void setupCountdown(Context context, CountdownGridHolder holder, LotteryInfo item) {
        Typeface typeface = ResourcesCompat.getFont(context, R.font.font);
        holder.countdown.setFontRobust(typeface);
        DynamicConfig config = new DynamicConfig.Builder()
                .setSuffixTextColor(AppUtils.getAttrTintColor(context))
                .setTimeTextColor(AppUtils.getAttrTintColor(context))
                .setSuffixTextSize(14f)
                .setTimeTextSize(14f)
                .setConvertDaysToHours(true)
                .build();
        holder.countdown.dynamicShow(config);
    }

    /**
     * Puts plus signs between the parts, then adds an equals sign and their integer total; for
     * example, 3, 5, 9 becomes 3 + 5 + 9 = 17. A part that fails to parse is still shown but adds
     * nothing to the sum, and an empty list gives just = 0.
     */
    private List<String> buildSumExpression(List<String> items) {
        List<String> result = new ArrayList<>();
        int sum = 0;
        for (int i = 0; i < items.size(); i++) {
            result.add(items.get(i));
            if (i < items.size() - 1) {
                result.add("+");
            }
            try {
                sum += Integer.parseInt(items.get(i));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        result.add("=");
        result.add(String.valueOf(sum));
        return result;
    }

    private void onCountdownEnd(String lotteryId, int position, CountdownView countdownView) {
        if (countdownEndListener != null) {
            countdownEndListener.onCountdownEnd(lotteryId, position);
        }
    }

    // Endless list: positions wrap around the real items
    @Override
    public int getItemCount() {
        // With any data the list reports Integer.MAX_VALUE rows, so scrolling never ends. With
        // null or empty data it reports 0, which also keeps the modulo in onBindViewHolder from
        // dividing by zero.
        if (getItems() != null && getItems().size() > 0) {
            return Integer.MAX_VALUE;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull CountdownGridHolder holder, int position) {
        layoutHelper.bindPosition(holder.itemView, position, getItemCount());
        Context context = ViewHolderUtils.getContext(holder);
        // The position modulo the list size maps the endless index onto a real entry; for example,
        // position 7 with 3 entries binds entry 1.
        LotteryInfo item = getItem(position % getItems().size());

        if (!TextUtils.isEmpty(item.getLotteryIcon())) {
            ImageLoader.load(holder.image, item.getLotteryIcon(), R.color.PLACEHOLDER_IMAGE, context);
        }
        // The tags hold the wrapped index rather than the raw position, so onClick hands the
        // listener an index that is valid in the real list.
        holder.container.setTag(position % getItems().size());
        holder.container.setOnClickListener(this);
        holder.image2.setTag(position % getItems().size());
        holder.image2.setOnClickListener(this);
        holder.title.setText(item.getLotteryName());
        // A recycled holder may still be running its previous entry's countdown. Stopping it and
        // clearing its listener first keeps the old timer from firing for the new row.
        holder.countdown.stop();
        holder.countdown.setOnCountdownEndListener(null);
        // Marquee mode uses the marquee period number and a live countdown; the other branch hides
        // the countdown and shows the regular period number.
        if (ChatRoomBinder.isMarqueeEnabled(context)) {
            String nextPeriodNo = item.getMarqueeNextPeriodNo();
            if (!TextUtils.isEmpty(nextPeriodNo)) {
                // When isRtlLocale holds, the subtitle is the prefix string followed by the
                // period, and the title goes through TextHighlighter; otherwise the period fills
                // the PERIOD_FORMAT template.
                if (DeviceUtils2.isRtlLocale(context)) {
                    holder.subtitle.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s", context.getString(R.string.PERIOD_PREFIX), nextPeriodNo));
                    TextHighlighter.highlight(holder.title, item.getLotteryName());
                } else {
                    holder.subtitle.setText(String.format(Locale.SIMPLIFIED_CHINESE, context.getString(R.string.PERIOD_FORMAT), nextPeriodNo));
                }
            } else {
                holder.subtitle.setText("");
                if (DeviceUtils2.isRtlLocale(context)) {
                    TextHighlighter.highlight(holder.title, item.getLotteryName());
                }
            }
            setupCountdown(context, holder, item);

            // Computed before the lambda, so the end callback reports the wrapped index of this
            // bind.
            int reportedPosition = position % getItems().size();
            // Stays 0 unless all three marquee timestamps are positive, and a result of 0 or less
            // hides the countdown below.
            long countdownMs = 0L;
            // Estimate the current server time from the time elapsed since the data was received
            if (item.getMarqueeEndTime() > 0 && item.getMarqueeSysDate() > 0 && item.getMarqueeLocalReceiveTime() > 0) {
                // The elapsed time is clamped at zero if the local clock is behind the receive
                // time. Example: server time 1,000,000, received 4,000 ms ago, end time 1,010,000,
                // giving 1,010,000 - 1,004,000 = 6,000 ms left.
                long now = System.currentTimeMillis();
                long elapsed = Math.max(0L, now - item.getMarqueeLocalReceiveTime());
                long estimatedServerTime = item.getMarqueeSysDate() + elapsed;
                countdownMs = item.getMarqueeEndTime() - estimatedServerTime;
            }

            if (countdownMs > 0) {
                ViewUtils.setVisible(holder.countdown, true);

                final String finalLotteryId = item.getLotteryId();
                holder.countdown.setOnCountdownEndListener(cd -> onCountdownEnd(finalLotteryId, reportedPosition, cd));
                holder.countdown.start(countdownMs);
            } else {
                ViewUtils.setVisible(holder.countdown, false);
            }

        } else {
            ViewUtils.setVisible(holder.countdown, false);
            String periodNo = item.getPeriodNo();
            if (!TextUtils.isEmpty(periodNo)) {
                if (DeviceUtils2.isRtlLocale(context)) {
                    holder.subtitle.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s", context.getString(R.string.PERIOD_PREFIX), periodNo));
                    TextHighlighter.highlight(holder.title, item.getLotteryName());
                } else {
                    holder.subtitle.setText(String.format(Locale.SIMPLIFIED_CHINESE, context.getString(R.string.PERIOD_FORMAT), periodNo));
                }
            } else {
                holder.subtitle.setText("");
                if (DeviceUtils2.isRtlLocale(context)) {
                    TextHighlighter.highlight(holder.title, item.getLotteryName());
                }
            }
        }

        if (!expanded) {
            ViewUtils.setEnabled(holder.image2, true);
        } else {
            ViewUtils.setEnabled(holder.image2,false);
        }
        // A number string shows either the grid or container2, depending on isQwcLottery. The
        // first matching code test then picks the grid adapter, with 10 columns by default and 7
        // for the isKsanLottery case.
        String lotteryNumber = item.getLotteryNumber();
        if (!TextUtils.isEmpty(lotteryNumber)) {
            try {
                if (LotteryHelper.isQwcLottery(item.getCode())) {
                    ViewUtils.setVisible(holder.grid, false);
                    ViewUtils.setVisible(holder.container2, true);
                } else {
                    ViewUtils.setVisible(holder.grid, true);
                    ViewUtils.setVisible(holder.container2, false);
                }
                holder.grid.setNumColumns(10);
                if (LotteryHelper.isPcddLottery(item.getCode())) {
                    // The comma-separated numbers become a striped sum expression; for example,
                    // 1,2,3 shows as 1 + 2 + 3 = 6.
                    List<String> expression = buildSumExpression(
                            Arrays.asList(lotteryNumber.split(",")));
                    LabelAdapter adapter = new LabelAdapter(context, expression);
                    adapter.setStriped(true);
                    holder.grid.setAdapter(adapter);
                } else if (LotteryHelper.is6hcLottery(item.getCode())) {
                    DrawDateAdapter adapter1 = new DrawDateAdapter(context);
                    List<String> intstrs = LotteryHelper.splitSumExpression(item.getLotteryNumber());
                    adapter1.setDate(item.getLastPrizeTime());
                    adapter1.setItems(intstrs);
                    holder.grid.setAdapter(adapter1);
                } else if (LotteryHelper.isPk10Lottery(item.getCode())) {
                    List<com.alpha.origin.entity.trend.TrendItem> ints = NumberParser.parseNumbers(item.getLotteryNumber());
                    TrendTextAdapter trendTextAdapter = new TrendTextAdapter(context, ints);
                    holder.grid.setAdapter(trendTextAdapter);
                } else if (LotteryHelper.isSscLottery(item.getCode())) {
                    LabelAdapter adapter = new LabelAdapter(context, Arrays.asList(lotteryNumber.split(",")));
                    adapter.setStriped(false);
                    holder.grid.setAdapter(adapter);
                } else if (LotteryHelper.isKsanLottery(item.getCode())) {
                    holder.grid.setNumColumns(7);
                    TrendAdapter2 adapter = new TrendAdapter2(context);
                    adapter.setTrends(NumberParser.parseTrends(context, lotteryNumber));
                    holder.grid.setAdapter(adapter);
                } else if (LotteryHelper.isQwcLottery(item.getCode())) {
                    String result = item.getLotteryNumber();
                    holder.label.setText(result);
                    ArrayList<Integer> colors = LotteryHelper.getColorsForCode(context, result);
                    if (colors.size() == 1) {
                        ViewUtils.setVisible(holder.card, true);
                        ViewUtils.setVisible(holder.card2, false);
                        ViewUtils.setVisible(holder.label, true);
                        holder.card.setCardBackgroundColor(colors.get(0));
                    } else if (colors.size() == 2) {
                        ViewUtils.setVisible(holder.card, true);
                        ViewUtils.setVisible(holder.card2, true);
                        ViewUtils.setVisible(holder.label, true);
                        holder.card.setCardBackgroundColor(colors.get(0));
                        holder.card2.setCardBackgroundColor(colors.get(1));
                    } else {
                        ViewUtils.setVisible(holder.card, false);
                        ViewUtils.setVisible(holder.card2, false);
                        ViewUtils.setVisible(holder.label, false);
                    }
                } else {
                    LabelAdapter adapter = new LabelAdapter(context, Arrays.asList(lotteryNumber.split(",")));
                    adapter.setStriped(false);
                    holder.grid.setAdapter(adapter);
                }
            } catch (Exception e) {
                AppLogger.log(e.toString());
            }
        } else {
            holder.grid.setAdapter(null);
            ViewUtils.setVisible(holder.container2, false);
            ViewUtils.setVisible(holder.card, false);
            ViewUtils.setVisible(holder.card2, false);
            ViewUtils.setVisible(holder.label, false);
        }

    }

    @NonNull
    @Override
    public CountdownGridHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LotteryItemBinding2 binding = LotteryItemBinding2.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        // Each created row is handed to layoutHelper together with its parent; bindPosition later
        // receives each bound position along with the endless count.
        layoutHelper.attach(parent, binding.getRoot());
        return new CountdownGridHolder(binding);
    }

    @Override
    public void onViewRecycled(@NonNull CountdownGridHolder holder) {
        holder.countdown.stop();
        holder.countdown.setOnCountdownEndListener(null);
        super.onViewRecycled(holder);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // The tag holds the wrapped index that onBindViewHolder set on both container and
            // image2.
            clickListener.onItemClick((Integer) v.getTag());
        }
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }


    public void setCountdownEndListener(CountdownEndListener listener) {
        this.countdownEndListener = listener;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }


}
