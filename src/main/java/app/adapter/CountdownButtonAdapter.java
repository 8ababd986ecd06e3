/*
 * Lists platforms with name and balance, plus a status button. After startCountdown(position),
 * that button is disabled for 30 seconds and shows the seconds left, then returns to a refresh
 * icon. Deadlines are stored per position, so a countdown survives rebinding. Each bind works out
 * the remaining time from the stored deadline and starts a fresh CountDownTimer on the holder,
 * cancelling the holder's previous one. Started timers are also recorded by position for
 * cancelAllTimers. Taps on the status button report the tagged position to the ItemClickListener.
 */
package app.adapter;

import com.alpha.book.R;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.SparseArray;
import android.util.SparseLongArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.captcha.ViewHolderUtils;
import app.ui.holder.TimerViewHolder;
import com.alpha.book.databinding.CountdownBinding;
import com.alpha.origin.entity.chess.PlatformInfo;
import core.AppConfig;
import common.BaseListAdapter;
import listener.ItemClickListener;
import util.MoneyUtils;

import java.util.Locale;

public class CountdownButtonAdapter extends BaseListAdapter<PlatformInfo, TimerViewHolder> implements View.OnClickListener {

    private ItemClickListener listener;
    /**
     * Keyed by position; a later timer for the same position replaces the earlier entry.
     */
    private final SparseArray<CountDownTimer> timers;
    /**
     * Holds absolute times in milliseconds, so the remaining time can be recomputed on any later
     * bind.
     */
    private final SparseLongArray deadlines;//每个位置对应的截止时间戳

    public CountdownButtonAdapter() {
        setHasStableIds(true);
        timers = new SparseArray<>();
        deadlines = new SparseLongArray();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull TimerViewHolder viewHolder, int position) {
        Context context = ViewHolderUtils.getContext(viewHolder);
        final PlatformInfo item = getItem(position);

        viewHolder.titleText.setText(item.getPlatformName());
        viewHolder.timeText.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s", MoneyUtils.formatMoney(item.getBalance()), AppConfig.currency.symbolFor(context)));

        // A position with no deadline reads as 0, which makes the delay negative, so the idle
        // state is shown. A deadline 12,000 ms ahead gives a 12-second countdown.
        long delay = deadlines.get(position) - System.currentTimeMillis();
        // Cancelling first stops the old timer from writing into a holder that is now bound to
        // another row.
        if (viewHolder.countDownTimer != null) {
            viewHolder.countDownTimer.cancel();
        }
        if (delay > 0) {
            viewHolder.countDownTimer = new CountDownTimer(delay, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                    // Seconds are truncated, so 4,500 ms left shows 4. The disabled look is set
                    // again on each tick.
                    viewHolder.statusText.setText(String.valueOf(millisUntilFinished / 1000));
                    viewHolder.statusText.setEnabled(false);
                    viewHolder.statusText.setClickable(false);
                    viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.countdownText));
                    viewHolder.statusText.setBackgroundResource(R.drawable.countdown_background);
                    viewHolder.statusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

                }

                @Override
                public void onFinish() {
                    // 倒计时结束，恢复刷新图标和可点击状态
                    viewHolder.statusText.setText("");
                    // Restores the same idle state as the no-deadline branch below.
                    viewHolder.statusText.setBackground(null);
                    viewHolder.statusText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.refresh_icon), null, null, null);
                    viewHolder.statusText.setEnabled(true);
                    viewHolder.statusText.setClickable(true);
                }
            }.start();

            timers.put(position, viewHolder.countDownTimer);
        } else {
            // Set explicitly because a reused holder may still show countdown styling.
            viewHolder.statusText.setText("");
            viewHolder.statusText.setBackground(null);
            viewHolder.statusText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.refresh_icon), null, null, null);
            viewHolder.statusText.setEnabled(true);
            viewHolder.statusText.setClickable(true);
        }

        // The tag carries the position that onTimerButtonClick reports.
        viewHolder.statusText.setTag(position);
        viewHolder.statusText.setOnClickListener(this::onTimerButtonClick);
    }

    private void onTimerButtonClick(View v) {
        if (listener != null) {
            listener.onItemClick((int) v.getTag());
        }
    }


    /**
     * Cancels every recorded timer but keeps both the timer entries and the deadlines, so a later
     * bind with an unexpired deadline starts a new timer.
     */
    public void cancelAllTimers() {
        if (timers == null) {
            return;
        }
        for (int i = 0, size = timers.size(); i < size; i++) {
            CountDownTimer countDownTimer = timers.get(timers.keyAt(i));
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
    }

    @Override
    public void onViewRecycled(@NonNull TimerViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @NonNull
    @Override
    public TimerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CountdownBinding binding = CountdownBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new TimerViewHolder(binding.getRoot(), binding.title, binding.time, binding.status);
    }


    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Behaves like onTimerButtonClick: reports the position stored in the clicked view's tag.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick((int) v.getTag());
        }
    }

    /**
     * Sets the deadline 30 seconds from now and rebinds the row. A negative position stores no
     * deadline, but notifyItemChanged is still called.
     */
    public void startCountdown(int position) {
        if (position > -1) {
            deadlines.put(position, System.currentTimeMillis() + 30 * 1000L);
        }
        notifyItemChanged(position);
    }
}
