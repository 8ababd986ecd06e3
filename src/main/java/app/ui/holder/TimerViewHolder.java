/*
 * A RecyclerView holder built from an item view and three text views, with a field that can hold a
 * countdown timer.
 */
package app.ui.holder;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class TimerViewHolder extends RecyclerView.ViewHolder {
    /**
     * Starts null; the constructor does not set it.
     */
    public CountDownTimer countDownTimer;
    public TextView titleText;
    public TextView timeText;
    public TextView statusText;

    public TimerViewHolder(View itemView, TextView titleText, TextView timeText, TextView statusText) {
        super(itemView);
        this.titleText = titleText;
        this.timeText = timeText;
        this.statusText = statusText;
    }
}
