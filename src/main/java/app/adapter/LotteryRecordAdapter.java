/*
 * Binds each LotteryRecord row of a RecyclerView list into a LinearFourTextHolder inflated from
 * RecordItemBinding. onBindViewHolder fills in the period, draw number, costs, win/loss and draw
 * time, and rebuilds the bet-number strip by calling createBetNumberView once per non-empty bet
 * token. A token equal to the draw number is drawn as a ball with a hit label, and any such match
 * also gives the draw number the ball background and shows the hit mark. Each view property set in
 * one branch is also set in the other branch, so recycled holders don't keep a previous row's
 * look.
 */
package app.adapter;

import com.alpha.book.R;

import common.BaseListAdapter;
import util.DateUtils;
import util.DeviceUtils2;
import app.ui.holder.LinearFourTextHolder;
import app.captcha.ViewHolderUtils;
import app.captcha.ViewUtils;
import com.alpha.book.databinding.RecordItemBinding;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alpha.origin.entity.chat.LotteryRecord;

import java.util.Date;

public class LotteryRecordAdapter extends BaseListAdapter<LotteryRecord, LinearFourTextHolder> {

    public LotteryRecordAdapter() {
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onViewRecycled(@NonNull LinearFourTextHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Builds one view for a bet number. A number equal to lotteryNumber gets a 30dp RelativeLayout
     * holding a centred 21dp ball with the number and a hit label aligned right. Any other number
     * is a plain 13dip TextView. A null lotteryNumber never matches, because equals(null) is
     * false. index only affects the plain case: index 0 gets 4dp on both sides and later ones get
     * 4dp only on the right, so the strip has a single leading gap.
     */
    private View createBetNumberView(Context context, int index, @NonNull String number, String lotteryNumber) {
        // 如果是中獎號碼，則創建帶特殊樣式的視圖
        if (number.equals(lotteryNumber)) {
            RelativeLayout redBall = new RelativeLayout(context);
            redBall.setLayoutParams(new RelativeLayout.LayoutParams(ViewUtils.dpToPx(30, context), ViewUtils.dpToPx(30, context)));
            TextView ballDrawable = new TextView(context);
            RelativeLayout.LayoutParams ballLayoutParams = new RelativeLayout.LayoutParams(ViewUtils.dpToPx(21, context), ViewUtils.dpToPx(21, context));
            ballLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            ballDrawable.setLayoutParams(ballLayoutParams);
            ballDrawable.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            ballDrawable.setTextColor(ContextCompat.getColor(context, R.color.number_text));
            ballDrawable.setGravity(Gravity.CENTER);
            ballDrawable.setText(number);
            ballDrawable.setBackgroundResource(R.drawable.hit_ball_bg);
            redBall.addView(ballDrawable);

            TextView isWin = new TextView(context);
            RelativeLayout.LayoutParams winLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            winLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            isWin.setLayoutParams(winLayoutParams);
            isWin.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            isWin.setTextColor(ContextCompat.getColor(context, R.color.accent_text));
            isWin.setText(R.string.hit_label);
            redBall.addView(isWin);
            return redBall;
        }

        TextView textView = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 設置外邊距
        if (index == 0) {
            layoutParams.setMargins(ViewUtils.dpToPx(4, context), 0, ViewUtils.dpToPx(4, context),
                    0);
        } else {
            layoutParams.setMargins(0, 0, ViewUtils.dpToPx(4, context), 0);
        }
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        textView.setTextColor(ContextCompat.getColor(context, R.color.number_text));

        textView.setText(number);
        return textView;
    }

    @Override
    public void onBindViewHolder(@NonNull LinearFourTextHolder holder, int position) {
        Context context = ViewHolderUtils.getContext(holder);
        LotteryRecord item = getItem(position);

        // Clears the number views left from the row this holder showed before, since the loop
        // below only adds views.
        holder.betNumberContainer.removeAllViews();

        holder.title.setText(item.getPeriodNo());
        // The same layout params object is changed and reapplied in both branches: a fixed 21dp
        // square when there is a number, full width for the placeholder text.
        RelativeLayout.LayoutParams ballParams = (RelativeLayout.LayoutParams) holder.lotteryNumberText.getLayoutParams();
        // 設置彩票號碼
        if (!TextUtils.isEmpty(item.getLotteryNumber())) {
            // 設置號碼尺寸為 21dp
            ballParams.width = ViewUtils.dpToPx(21, context);
            ballParams.height = ViewUtils.dpToPx(21, context);
            holder.lotteryNumberText.setLayoutParams(ballParams);
            holder.lotteryNumberText.setTextColor(ContextCompat.getColor(context, R.color.number_text));
            holder.lotteryNumberText.setText(item.getLotteryNumber());
        } else {
            ballParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            ballParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            holder.lotteryNumberText.setLayoutParams(ballParams);
            holder.lotteryNumberText.setTextColor(ContextCompat.getColor(context, R.color.accent_text));
            holder.lotteryNumberText.setText(R.string.no_lottery_number);
        }

        // 設置投注號碼
        if (!TextUtils.isEmpty(item.getBetplanNumber())) {
            // Splitting on single spaces leaves empty tokens where spaces repeat. Those tokens are
            // skipped but still advance index. For example, "3 5  7" gives 3, 5, empty, 7, so 7 is
            // built with index 3 and only the first token gets the left margin.
            String[] betNumbers = item.getBetplanNumber().split(" ");
            boolean bingo = false;
            int index = 0;
            for (String number : betNumbers) {
                if (!TextUtils.isEmpty(number)) {
                    View numberView = createBetNumberView(context, index, number, item.getLotteryNumber());
                    holder.betNumberContainer.addView(numberView);
                    if (number.equals(item.getLotteryNumber())) {
                        bingo = true;
                    }
                }
                index++;
            }
            // bingo is true when at least one bet token equals the draw number; the draw number
            // then uses the same ball background as a hit.
            if (bingo) {
                holder.lotteryNumberText.setBackgroundResource(R.drawable.hit_ball_bg);
                ViewUtils.setVisible(holder.hitMark, true);
            } else {
                holder.lotteryNumberText.setBackgroundResource(R.color.blank);
                ViewUtils.setVisible(holder.hitMark, false);
            }
        } else {
            // Without a bet plan there can be no hit, so the background and mark are reset as for
            // a miss.
            holder.lotteryNumberText.setBackgroundResource(R.color.blank);
            ViewUtils.setVisible(holder.hitMark, false);
        }

        holder.extra.setText(item.getCurrentCost());
        holder.label.setText(item.getTotalCost());

        if (!TextUtils.isEmpty(item.getWinLost())) {
            // Longer values drop to 11dip. For example, "-120.50" (7 characters) uses 11dip, while
            // "35.5" stays at 13dip.
            if (item.getWinLost().length() > 5) {
                holder.winLostText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            } else {
                holder.winLostText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            }
            holder.winLostText.setText(item.getWinLost());
            // The text is parsed only to choose the colour: zero or more uses the accent colour
            // and below zero uses the negative colour. If the text isn't a number, the exception
            // is printed and no colour is set in this bind.
            try {
                double winLost = Double.parseDouble(item.getWinLost());
                if (winLost >= 0) {
                    holder.winLostText.setTextColor(ContextCompat.getColor(context, R.color.accent_text));
                } else {
                    holder.winLostText.setTextColor(ContextCompat.getColor(context, R.color.negative_text));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Resets the size so an empty row doesn't keep 11dip from a holder's earlier bind.
            holder.winLostText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            holder.winLostText.setText("");
        }
        // Only with a network connection and a timestamp is the time built from getLotteryTimeTs,
        // which is read as epoch milliseconds by Date and shown as HH:mm. Otherwise the record's
        // own getLotteryTime string is shown as is.
        if (DeviceUtils2.isNetworkAvailable(context)) {
            if (!TextUtils.isEmpty(item.getLotteryTimeTs())) {
                holder.lotteryTimeText.setText(DateUtils.format(new Date(Long.parseLong(item.getLotteryTimeTs())), "HH:mm"));
            } else {
                holder.lotteryTimeText.setText(item.getLotteryTime());
            }
        } else {
            holder.lotteryTimeText.setText(item.getLotteryTime());
        }
    }

    @NonNull
    @Override
    public LinearFourTextHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated with attachToRoot false, because RecyclerView attaches the item view itself.
        return new LinearFourTextHolder(RecordItemBinding.inflate(inflater, parent, false));
    }

}
