/*
 * Callbacks through which other code drives a chat-style text view: showing, appending, reading
 * and replacing rich text, tagged timed messages, and selecting a bet entry.
 */
package app.trade.api;

import android.text.SpannableStringBuilder;

import com.alpha.origin.entity.betting.BetEntity;

public interface ChatCallbacks {
    void onStart();
    void showRichText(SpannableStringBuilder content);
    void onCancel();
    void showNamedRichText(String tag, SpannableStringBuilder content);
    /**
     * delaySeconds and dismissOnHide control how long the tagged message shows and whether hiding
     * removes it.
     */
    void showTimedMessage(String tag, long delaySeconds, boolean dismissOnHide);
    void selectEntry(BetEntity entry);
    String getText();

    void setText(String s);

    void appendRichText(SpannableStringBuilder ssb);
}
