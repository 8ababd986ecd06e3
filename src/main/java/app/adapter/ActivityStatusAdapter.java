/*
 * Binds each GiftItem row to one of several looks built from an action card, a status image and
 * week and month images. The look depends on login state, guest mode, the item's activity flag and
 * its status, week and month codes. Every click handler shares the one-second lastClickTime
 * throttle, then forwards to the OnItemActionListener given by setListener. A row's bind-time
 * position is stored as the clicked view's tag so the handler can read it back. filterKey reaches
 * bindItem as the string that record clicks pass to onRecordSelected.
 */
package app.adapter;

import com.alpha.book.R;

import com.alpha.book.databinding.PersonalItemBinding;

import app.ui.holder.PersonalViewHolder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.captcha.ViewHolderUtils;
import app.captcha.ViewUtils;

import core.AppConfig;
import common.BaseListAdapter;

import util.DeviceUtils2;
import util.ToastUtils;

import com.alpha.origin.entity.personal.GiftItem;

public class ActivityStatusAdapter extends BaseListAdapter<GiftItem, PersonalViewHolder> implements View.OnClickListener {
    /**
     * Receiver of all row actions; it may be null, and each handler checks for that before calling
     * it.
     */
    private OnItemActionListener listener;

    /**
     * Key passed to onRecordSelected by the record cards. The lambdas capture it at bind time, so
     * setFilterKey has to rebind the rows.
     */
    private String filterKey = "null";
    // Time of the last accepted click; clicks within one second of it are ignored
    private long lastClickTime;

    /**
     * Handles the action card of a row whose activity flag is not "1" and whose status is "1". The
     * first argument is the holder's current adapter position and the second is the Integer tag
     * set during binding.
     */
    private void onStatusClick(PersonalViewHolder holder, View view) {
        // One timestamp serves every row and handler, so a click anywhere blocks clicks everywhere
        // for a second. With the last click at 10,000 ms, a click at 10,800 gives 800, which is
        // not over 1000, so it is ignored. A click at 11,001 passes. The zero check lets the very
        // first click through, and the time is stored even when no listener is set.
        if (lastClickTime == 0 || System.currentTimeMillis() - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis();
            if (listener != null) {
                listener.onStatusSelected(holder.getAdapterPosition(), (int) view.getTag(), "");
            }
        }
    }

    /**
     * Guest-mode rows only show a hint toast; this handler is not throttled and never calls the
     * listener.
     */
    private static void onLoginClick(Context context, View view) {
        ToastUtils.show(R.string.guestModeHint, context);
    }

    /**
     * Used by rows shown when the user is neither logged in nor a guest; it asks the listener to
     * retry.
     */
    private void onRetryClick(View view) {
        if (lastClickTime == 0 || System.currentTimeMillis() - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis();
            if (listener != null) {
                listener.onRetry();
            }
        }
    }

    /**
     * Chooses among three cases: logged in, guest, or neither. Inside the logged-in case the
     * activity flag and status codes pick the look. Every path sets the visibility of all four
     * views, so a recycled holder keeps no look from its previous row. str is the filter key, and
     * index is the bind-time position stored in view tags.
     */
    private void bindItem(@NonNull PersonalViewHolder holder, GiftItem item, String str, Context context, int index) {
        // Only the alternate theme swaps the status image drawable here, before any branch runs.
        if (DeviceUtils2.isAlternateTheme(context)) {
            holder.statusImage.setImageResource(R.drawable.status_image_alt);
        }
        // Logged in means a non-empty stored login state while guest mode is off. Guest mode is
        // checked again in the next branch.
        if (!TextUtils.isEmpty(AppConfig.LoginState.get(context)) && !AppConfig.GuestMode.get(context)) {
            // Flag "1" uses the image layout for status "1". Any other flag uses only the action
            // card, which shows text and colour for each status.
            if ("1".equals(item.getActivityFlag())) {
                // Status "0" shows only the default action card, and tapping it requests the
                // record for the current filter key.
                if ("0".equals(item.getStatus())) {
                    ViewUtils.setVisible(holder.actionCard, true);
                    ViewUtils.setVisible(holder.statusImage, false);
                    ViewUtils.setVisible(holder.monthImage, false);
                    ViewUtils.setVisible(holder.weekImage, false);
                    holder.actionText.setText(R.string.actionDefaultText);
                    holder.actionCard.setCardBackgroundColor(ContextCompat.getColor(context, R.color.cardDefault));
                    holder.actionCard.setOnClickListener(view -> onRecordClick(str, view));
                } else if ("1".equals(item.getStatus())) {
                    ViewUtils.setVisible(holder.actionCard, false);
                    ViewUtils.setVisible(holder.statusImage, true);
                    holder.statusImage.setTag(index);
                    holder.statusImage.setOnClickListener(view -> onFirstStatusClick(holder, view));
                    // Week codes: "1" means available and clickable, "2" means done and not
                    // clickable, and any other value hides the image. The month block below uses
                    // the same codes.
                    if ("1".equals(item.getWeekStatus())) {
                        ViewUtils.setVisible(holder.weekImage, true);
                        if (DeviceUtils2.isAlternateTheme(context)) {
                            holder.weekImage.setImageResource(R.drawable.week_available_alt);
                        } else {
                            holder.weekImage.setImageResource(R.drawable.week_available);
                        }
                        holder.weekImage.setTag(index);
                        holder.weekImage.setOnClickListener(view -> onWeekStatusClick(holder, view));
                    } else if ("2".equals(item.getWeekStatus())) {
                        // A recycled holder may still carry a click listener from a row with code
                        // "1", so it is cleared before the done image is shown.
                        holder.weekImage.setOnClickListener(null);
                        ViewUtils.setVisible(holder.weekImage, true);
                        if (DeviceUtils2.isAlternateTheme(context)) {
                            holder.weekImage.setImageResource(R.drawable.week_done_alt);
                        } else {
                            holder.weekImage.setImageResource(R.drawable.week_done);
                        }
                    } else {
                        ViewUtils.setVisible(holder.weekImage, false);
                    }
                    if ("1".equals(item.getMonthStatus())) {
                        ViewUtils.setVisible(holder.monthImage, true);
                        if (DeviceUtils2.isAlternateTheme(context)) {
                            holder.monthImage.setImageResource(R.drawable.month_available_alt);
                        } else {
                            holder.monthImage.setImageResource(R.drawable.month_available);
                        }
                        holder.monthImage.setTag(index);
                        holder.monthImage.setOnClickListener(view -> onMonthStatusClick(holder, view));
                    } else if ("2".equals(item.getMonthStatus())) {
                        // Same reason as for the week image: clearing the listener stops a done
                        // month image from acting on a stale listener.
                        holder.monthImage.setOnClickListener(null);
                        ViewUtils.setVisible(holder.monthImage, true);
                        if (DeviceUtils2.isAlternateTheme(context)) {
                            holder.monthImage.setImageResource(R.drawable.month_done_alt);
                        } else {
                            holder.monthImage.setImageResource(R.drawable.month_done);
                        }
                    } else {
                        ViewUtils.setVisible(holder.monthImage, false);
                    }
                } else {
                    // Any status other than "0" or "1" hides both the card and the status image.
                    // The week and month images keep the same codes but use the alternate
                    // handlers.
                    ViewUtils.setVisible(holder.actionCard, false);
                    ViewUtils.setVisible(holder.statusImage, false);
                    if ("1".equals(item.getWeekStatus())) {
                        ViewUtils.setVisible(holder.weekImage, true);
                        if (DeviceUtils2.isAlternateTheme(context)) {
                            holder.weekImage.setImageResource(R.drawable.week_available_alt);
                        } else {
                            holder.weekImage.setImageResource(R.drawable.week_available);
                        }
                        holder.weekImage.setTag(index);
                        holder.weekImage.setOnClickListener(view -> onWeekAltClick(holder, view));
                    } else if ("2".equals(item.getWeekStatus())) {
                        holder.weekImage.setOnClickListener(null);
                        ViewUtils.setVisible(holder.weekImage, true);
                        if (DeviceUtils2.isAlternateTheme(context)) {
                            holder.weekImage.setImageResource(R.drawable.week_done_alt);
                        } else {
                            holder.weekImage.setImageResource(R.drawable.week_done);
                        }
                    } else {
                        ViewUtils.setVisible(holder.weekImage, false);
                    }
                    if ("1".equals(item.getMonthStatus())) {
                        ViewUtils.setVisible(holder.monthImage, true);
                        if (DeviceUtils2.isAlternateTheme(context)) {
                            holder.monthImage.setImageResource(R.drawable.month_available_alt);
                        } else {
                            holder.monthImage.setImageResource(R.drawable.month_available);
                        }
                        holder.monthImage.setTag(index);
                        holder.monthImage.setOnClickListener(view -> onMonthAltClick(holder, view));
                    } else if ("2".equals(item.getMonthStatus())) {
                        holder.monthImage.setOnClickListener(null);
                        ViewUtils.setVisible(holder.monthImage, true);
                        if (DeviceUtils2.isAlternateTheme(context)) {
                            holder.monthImage.setImageResource(R.drawable.month_done_alt);
                        } else {
                            holder.monthImage.setImageResource(R.drawable.month_done);
                        }
                    } else {
                        ViewUtils.setVisible(holder.monthImage, false);
                    }
                }
            } else {
                // Without flag "1" only the action card shows. Its listener is cleared first, so
                // statuses "2", "3" and unknown codes end up not clickable.
                ViewUtils.setVisible(holder.actionCard, true);
                ViewUtils.setVisible(holder.statusImage, false);
                ViewUtils.setVisible(holder.monthImage, false);
                ViewUtils.setVisible(holder.weekImage, false);
                holder.actionCard.setOnClickListener(null);
                // Status "0" uses the default text and opens the record. "1" shows the available
                // text and colour and calls onStatusClick. "2" and "3" show the done or ended text
                // in the disabled colour. Any other code falls back to the default text with no
                // click.
                if ("0".equals(item.getStatus())) {
                    holder.actionText.setText(R.string.actionDefaultText);
                    holder.actionCard.setCardBackgroundColor(ContextCompat.getColor(context, R.color.cardDefault));
                    holder.actionCard.setOnClickListener(view -> onRecordAltClick(str, view));
                } else if ("1".equals(item.getStatus())) {
                    holder.actionText.setText(R.string.statusAvailableText);
                    holder.actionCard.setCardBackgroundColor(ContextCompat.getColor(context, R.color.cardAvailable));
                    // The Integer tag read back by onStatusClick; it must be set before the
                    // listener can fire.
                    holder.actionCard.setTag(index);
                    holder.actionCard.setOnClickListener(view -> onStatusClick(holder, view));
                } else if ("2".equals(item.getStatus())) {
                    holder.actionText.setText(R.string.statusDoneText);
                    holder.actionCard.setCardBackgroundColor(ContextCompat.getColor(context, R.color.cardDisabled));
                } else if ("3".equals(item.getStatus())) {
                    holder.actionText.setText(R.string.statusEndedText);
                    holder.actionCard.setCardBackgroundColor(ContextCompat.getColor(context, R.color.cardDisabled));
                } else {
                    holder.actionText.setText(R.string.actionDefaultText);
                    holder.actionCard.setCardBackgroundColor(ContextCompat.getColor(context, R.color.cardDefault));
                }
            }
        } else if (AppConfig.GuestMode.get(context)) {
            // Guest mode shows the default card, and tapping it only shows the guest hint.
            ViewUtils.setVisible(holder.actionCard, true);
            ViewUtils.setVisible(holder.statusImage, false);
            ViewUtils.setVisible(holder.monthImage, false);
            ViewUtils.setVisible(holder.weekImage, false);
            holder.actionText.setText(R.string.actionDefaultText);
            holder.actionCard.setCardBackgroundColor(ContextCompat.getColor(context, R.color.cardDefault));
            holder.actionCard.setOnClickListener(view -> onLoginClick(context, view));
        } else {
            // Neither logged in nor a guest: the card shows the not-logged-in text and a tap asks
            // the listener to retry.
            ViewUtils.setVisible(holder.actionCard, true);
            ViewUtils.setVisible(holder.statusImage, false);
            ViewUtils.setVisible(holder.monthImage, false);
            ViewUtils.setVisible(holder.weekImage, false);
            holder.actionText.setText(R.string.notLoggedInText);
            holder.actionCard.setCardBackgroundColor(ContextCompat.getColor(context, R.color.cardDefault));
            holder.actionCard.setOnClickListener(view -> onRetryClick(view));
        }
        // The remark is set on every path, after the status views.
        holder.remarkText.setText(item.getRemark());
    }

    /**
     * Record request from the flag-"1", status-"0" card, throttled like the other handlers.
     */
    private void onRecordClick(String str, View view) {
        if (lastClickTime == 0 || System.currentTimeMillis() - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis();
            if (listener != null) {
                listener.onRecordSelected(str);
            }
        }
    }

    /**
     * Sends value "1" for the status image. Week and month clicks send "2" and "3", so the
     * listener can tell the three apart.
     */
    private void onFirstStatusClick(PersonalViewHolder holder, View view) {
        if (lastClickTime == 0 || System.currentTimeMillis() - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis();
            if (listener != null) {
                listener.onStatusSelected(holder.getAdapterPosition(), (int) view.getTag(), "1");
            }
        }
    }

    /**
     * Sends value "2" for an available week image on a status-"1" row.
     */
    private void onWeekStatusClick(PersonalViewHolder holder, View view) {
        if (lastClickTime == 0 || System.currentTimeMillis() - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis();
            if (listener != null) {
                listener.onStatusSelected(holder.getAdapterPosition(), (int) view.getTag(), "2");
            }
        }
    }

    /**
     * Sends value "3" for an available month image on a status-"1" row.
     */
    private void onMonthStatusClick(PersonalViewHolder holder, View view) {
        if (lastClickTime == 0 || System.currentTimeMillis() - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis();
            if (listener != null) {
                listener.onStatusSelected(holder.getAdapterPosition(), (int) view.getTag(), "3");
            }
        }
    }

    /**
     * Sends the same value "2" as onWeekStatusClick, but serves week images on rows whose status
     * is neither "0" nor "1".
     */
    private void onWeekAltClick(PersonalViewHolder holder, View view) {
        if (lastClickTime == 0 || System.currentTimeMillis() - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis();
            if (listener != null) {
                listener.onStatusSelected(holder.getAdapterPosition(), (int) view.getTag(), "2");
            }
        }
    }

    /**
     * Sends the same value "3" as onMonthStatusClick, for month images on rows whose status is
     * neither "0" nor "1".
     */
    private void onMonthAltClick(PersonalViewHolder holder, View view) {
        if (lastClickTime == 0 || System.currentTimeMillis() - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis();
            if (listener != null) {
                listener.onStatusSelected(holder.getAdapterPosition(), (int) view.getTag(), "3");
            }
        }
    }

    /**
     * Same request as onRecordClick, used by the card of a row whose flag is not "1" and whose
     * status is "0".
     */
    private void onRecordAltClick(String str, View view) {
        if (lastClickTime == 0 || System.currentTimeMillis() - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis();
            if (listener != null) {
                listener.onRecordSelected(str);
            }
        }
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Actions forwarded from the rows. In onStatusSelected, index receives the holder's adapter
     * position and position receives the bind-time tag.
     */
    public interface OnItemActionListener {
        void onRetry();

        void onStatusSelected(int index, int position, String value);

        void onRecordSelected(String key);
    }

    @Override
    public void onBindViewHolder(@NonNull PersonalViewHolder holder, int position) {
        Context context = ViewHolderUtils.getContext(holder);
        bindItem(holder, getItem(position), filterKey, context, position);
    }

    @NonNull
    @Override
    public PersonalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        // Inflated without attaching to the parent, because RecyclerView adds the item view
        // itself.
        return new PersonalViewHolder(PersonalItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onViewRecycled(@NonNull PersonalViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Rebinding every row makes the click lambdas capture the new key. Without it, rows already
     * bound would keep sending the old key.
     */
    public void setFilterKey(String filterKey) {
        this.filterKey = filterKey;
        notifyDataSetChanged();
    }
}
