/*
 * Binds GiftItem records into PersonalRecordHolder rows and turns each row's buttons and week or
 * month images into calls on RecordActionListener. bindItem picks the row's layout from login
 * state, guest mode, the item's activity flag, its status and its week and month statuses. It
 * wires each control it shows to one of the click handlers. Every handler checks and updates the
 * single lastClickTime field. An accepted tap on any control in any row therefore blocks all other
 * taps for the next second.
 */
package app.adapter;

import com.alpha.book.R;


import com.alpha.book.databinding.PersonalRecordItemBinding;

import app.ui.holder.PersonalRecordHolder;

import app.captcha.ViewHolderUtils;

import app.captcha.ViewUtils;

import core.AppConfig;

import common.BaseListAdapter;

import util.DeviceUtils2;

import util.ToastUtils;

import com.alpha.origin.entity.personal.GiftItem;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.Locale;

public class PersonalRecordAdapter extends BaseListAdapter<GiftItem, PersonalRecordHolder> implements View.OnClickListener {
    /**
     * Stays 0 until the first accepted tap, and is shared by every row and control.
     */
    private long lastClickTime;
    private RecordActionListener listener;

    /**
     * Passed into bindItem as gameCode and forwarded by the detail handlers. It is null until
     * setCategory is called.
     */
    private String category;

    // bo qua cac lan bam lap lai trong vong 1 giay
    private void onActionClick(PersonalRecordHolder holder, View v) {
        // Example: a tap at 10,000 ms is accepted. One at 10,800 ms is ignored, because 800 is not
        // over 1000, and it leaves lastClickTime at 10,000. One at 11,100 ms is then accepted.
        if (lastClickTime == 0 || (System.currentTimeMillis() - lastClickTime) > 1000) {
            lastClickTime = System.currentTimeMillis();
            if (listener != null) {
                // The first argument is the holder's current adapter position and the second is
                // the position tag stored at bind time. They can differ if items move without a
                // rebind. The empty status string sets this single claim button apart from the
                // codes "1", "2" and "3".
                listener.onItemAction(holder.getAdapterPosition(), (Integer) v.getTag(), "");
            }
        }
    }

    /**
     * Only shows the guest-not-allowed toast. The view is not used, no debounce applies and the
     * listener is not called.
     */
    private static void showNotice(Context context, View v) {
        ToastUtils.showRes(R.string.msg_guest_not_allowed, context);
    }

    /**
     * Left empty: every control gets its own lambda or method reference in bindItem, not this
     * handler.
     */
    @Override
    public void onClick(View v) {

    }

    private void onLoginClick(View v) {
        // Uses the same shared debounce as the other handlers, then asks the listener to start a
        // login.
        if (lastClickTime == 0 || (System.currentTimeMillis() - lastClickTime) > 1000) {
            lastClickTime = System.currentTimeMillis();
            if (listener != null) {
                listener.onLoginRequested();
            }
        }
    }

    /**
     * Decision tree. A row counts as logged in when LoginState is non-empty and guest mode is off.
     * Logged in with activity flag "1", the layout is driven by status, week status and month
     * status. Logged in with any other flag, a single action button takes its label from the
     * status. Logged out, guest mode shows an apply button that only toasts, and otherwise a login
     * button.
     */
    private void bindItem(@NonNull PersonalRecordHolder holder, GiftItem item, String gameCode, Context context, int position) {
        final int ORANGE_BG = R.drawable.bg_btn_orange;
        int GREY_BG = R.drawable.bg_btn_grey;
        // LoginState is read as a string, and null or empty counts as logged out.
        String isLogin = AppConfig.LoginState.get(context);

        if (!TextUtils.isEmpty(isLogin) && !AppConfig.GuestMode.get(context)) {
            if ("1".equals(item.getActivityFlag())) {
                // Status "0" shows only the action button, which requests the detail for gameCode.
                if ("0".equals(item.getStatus())) {
                    ViewUtils.setVisible(holder.actionButton, true);
                    ViewUtils.setVisible(holder.claimButton, false);
                    ViewUtils.setVisible(holder.monthImage, false);
                    ViewUtils.setVisible(holder.weekImage, false);
                    holder.actionButton.setText(R.string.text_apply);
                    holder.actionButton.setBackgroundResource(ORANGE_BG);
                    holder.actionButton.setOnClickListener(v -> onDetailClick(gameCode, v));
                } else if ("1".equals(item.getStatus())) {
                    ViewUtils.setVisible(holder.actionButton, false);
                    ViewUtils.setVisible(holder.claimButton, true);
                    holder.claimButton.setTag(position);
                    holder.claimButton.setOnClickListener(v -> onOptionOneClick(holder, v));
                    // Week status "1" shows the clickable claim image, "2" shows the claimed image
                    // with no click handler, and any other value hides it. The alternate language
                    // picks the _alt drawables.
                    if ("1".equals(item.getWeekStatus())) {
                        ViewUtils.setVisible(holder.weekImage, true);
                        if (DeviceUtils2.isAltLanguage(context)) {
                            holder.weekImage.setImageResource(R.drawable.ic_week_claim_alt);
                        } else {
                            holder.weekImage.setImageResource(R.drawable.ic_week_claim);
                        }
                        holder.weekImage.setTag(position);
                        holder.weekImage.setOnClickListener(v -> onOptionTwoClick(holder, v));
                    } else if ("2".equals(item.getWeekStatus())) {
                        ViewUtils.setVisible(holder.weekImage, true);
                        // The handler is cleared because holders are reused. An earlier bind may
                        // have left a clickable listener on this image.
                        holder.weekImage.setOnClickListener(null);
                        if (DeviceUtils2.isAltLanguage(context)) {
                            holder.weekImage.setImageResource(R.drawable.ic_week_claimed_alt);
                        } else {
                            holder.weekImage.setImageResource(R.drawable.ic_week_claimed);
                        }
                    } else {
                        ViewUtils.setVisible(holder.weekImage, false);
                    }

                    // The month image follows the same rules as the week image, with action code
                    // "3".
                    if ("1".equals(item.getMonthStatus())) {
                        ViewUtils.setVisible(holder.monthImage, true);
                        if (DeviceUtils2.isAltLanguage(context)) {
                            holder.monthImage.setImageResource(R.drawable.ic_month_claim_alt);
                        } else {
                            holder.monthImage.setImageResource(R.drawable.ic_month_claim);
                        }
                        holder.monthImage.setTag(position);
                        holder.monthImage.setOnClickListener(v -> onOptionThreeClick(holder, v));
                    } else if ("2".equals(item.getMonthStatus())) {
                        ViewUtils.setVisible(holder.monthImage, true);
                        holder.monthImage.setOnClickListener(null);
                        if (DeviceUtils2.isAltLanguage(context)) {
                            holder.monthImage.setImageResource(R.drawable.ic_month_claimed_alt);
                        } else {
                            holder.monthImage.setImageResource(R.drawable.ic_month_claimed);
                        }
                    } else {
                        ViewUtils.setVisible(holder.monthImage, false);
                    }
                } else {
                    // Any other status hides both buttons. The week and month images can still
                    // appear, and their handlers send the same codes "2" and "3" as in the status
                    // "1" branch.
                    ViewUtils.setVisible(holder.actionButton, false);
                    ViewUtils.setVisible(holder.claimButton, false);
                    if ("1".equals(item.getWeekStatus())) {
                        ViewUtils.setVisible(holder.weekImage, true);
                        if (DeviceUtils2.isAltLanguage(context)) {
                            holder.weekImage.setImageResource(R.drawable.ic_week_claim_alt);
                        } else {
                            holder.weekImage.setImageResource(R.drawable.ic_week_claim);
                        }
                        holder.weekImage.setTag(position);
                        holder.weekImage.setOnClickListener(v -> onSecondOptionClick(holder, v));
                    } else if ("2".equals(item.getWeekStatus())) {
                        ViewUtils.setVisible(holder.weekImage, true);
                        holder.weekImage.setOnClickListener(null);
                        if (DeviceUtils2.isAltLanguage(context)) {
                            holder.weekImage.setImageResource(R.drawable.ic_week_claimed_alt);
                        } else {
                            holder.weekImage.setImageResource(R.drawable.ic_week_claimed);
                        }
                    } else {
                        ViewUtils.setVisible(holder.weekImage, false);
                    }

                    if ("1".equals(item.getMonthStatus())) {
                        ViewUtils.setVisible(holder.monthImage, true);
                        if (DeviceUtils2.isAltLanguage(context)) {
                            holder.monthImage.setImageResource(R.drawable.ic_month_claim_alt);
                        } else {
                            holder.monthImage.setImageResource(R.drawable.ic_month_claim);
                        }
                        holder.monthImage.setTag(position);
                        holder.monthImage.setOnClickListener(v -> onThirdOptionClick(holder, v));
                    } else if ("2".equals(item.getMonthStatus())) {
                        ViewUtils.setVisible(holder.monthImage, true);
                        holder.monthImage.setOnClickListener(null);
                        if (DeviceUtils2.isAltLanguage(context)) {
                            holder.monthImage.setImageResource(R.drawable.ic_month_claimed_alt);
                        } else {
                            holder.monthImage.setImageResource(R.drawable.ic_month_claimed);
                        }
                    } else {
                        ViewUtils.setVisible(holder.monthImage, false);
                    }
                }
            } else {
                // Rows without activity flag "1" always show only the single action button and
                // hide the claim button and both images.
                ViewUtils.setVisible(holder.actionButton, true);
                ViewUtils.setVisible(holder.claimButton, false);
                ViewUtils.setVisible(holder.monthImage, false);
                ViewUtils.setVisible(holder.weekImage, false);

                // Status "0" means apply and opens the detail, "1" means claim, "2" means claimed
                // and "3" means expired. Any unknown status falls back to the apply look. Statuses
                // other than "0" and "1" clear the click handler.
                if ("0".equals(item.getStatus())) {
                    holder.actionButton.setText(R.string.text_apply);
                    holder.actionButton.setBackgroundResource(ORANGE_BG);
                    holder.actionButton.setOnClickListener(v -> onRecordDetailClick(gameCode, v));
                } else if ("1".equals(item.getStatus())) {
                    holder.actionButton.setText(R.string.text_claim);
                    holder.actionButton.setBackgroundResource(ORANGE_BG);
                    holder.actionButton.setTag(position);
                    holder.actionButton.setOnClickListener(v -> onActionClick(holder, v));
                } else if ("2".equals(item.getStatus())) {
                    holder.actionButton.setText(R.string.text_claimed);
                    holder.actionButton.setBackgroundResource(GREY_BG);
                    holder.actionButton.setOnClickListener(null);
                } else if ("3".equals(item.getStatus())) {
                    holder.actionButton.setText(R.string.text_expired);
                    holder.actionButton.setBackgroundResource(GREY_BG);
                    holder.actionButton.setOnClickListener(null);
                } else {
                    holder.actionButton.setText(R.string.text_apply);
                    holder.actionButton.setBackgroundResource(ORANGE_BG);
                    holder.actionButton.setOnClickListener(null);
                }
            }
        } else {
            // Logged out: guest mode gets an apply-styled button whose tap only shows a toast.
            // Everyone else gets a login button.
            if (AppConfig.GuestMode.get(context)) {
                ViewUtils.setVisible(holder.actionButton, true);
                ViewUtils.setVisible(holder.claimButton, false);
                ViewUtils.setVisible(holder.monthImage, false);
                ViewUtils.setVisible(holder.weekImage, false);
                holder.actionButton.setText(R.string.text_apply);
                holder.actionButton.setBackgroundResource(ORANGE_BG);
                holder.actionButton.setOnClickListener(v -> showNotice(context, v));
            } else {
                ViewUtils.setVisible(holder.actionButton, true);
                ViewUtils.setVisible(holder.claimButton, false);
                ViewUtils.setVisible(holder.monthImage, false);
                ViewUtils.setVisible(holder.weekImage, false);
                holder.actionButton.setText(R.string.text_login);
                holder.actionButton.setBackgroundResource(ORANGE_BG);
                // The method reference sends the tap through the shared debounce before
                // onLoginRequested.
                holder.actionButton.setOnClickListener(this::onLoginClick);
            }
        }

        // A null remark shows an empty remark and the plain type label, as an empty remark does.
        if (item.getRemark() != null) {
            holder.remarkText.setText(item.getRemark());
            // When the remark contains the keyword_remark string, the type label switches to
            // label_type_alt.
            if (item.getRemark().contains(context.getString(R.string.keyword_remark))) {
                holder.typeText.setText(context.getString(R.string.label_type_alt));
            } else {
                holder.typeText.setText(context.getString(R.string.label_type));
            }
        } else {
            holder.remarkText.setText("");
            holder.typeText.setText(context.getString(R.string.label_type));
        }
        // The amount is shown with a "+" sign and two decimals, so a money value of 12.5 shows as
        // "+12.50".
        holder.moneyText.setText(String.format(Locale.CHINA, "%s%.2f", "+", item.getMoney()));
        // The row background is chosen again on every bind from the device setting, so reused rows
        // follow the current setting.
        if (DeviceUtils2.isAltBackground(context)) {
            holder.itemLayout.setBackgroundResource(R.drawable.bg_item_alt);
        } else {
            holder.itemLayout.setBackgroundResource(R.drawable.bg_item);
        }
    }

    /**
     * Sends the category captured at bind time, after the shared debounce.
     */
    private void onDetailClick(String type, View v) {
        if (lastClickTime == 0 || (System.currentTimeMillis() - lastClickTime) > 1000) {
            lastClickTime = System.currentTimeMillis();
            if (listener != null) {
                listener.onDetailRequested(type);
            }
        }
    }

    /**
     * Handler for claimButton in status "1" rows. It sends action code "1".
     */
    private void onOptionOneClick(PersonalRecordHolder holder, View v) {
        if (lastClickTime == 0 || (System.currentTimeMillis() - lastClickTime) > 1000) {
            lastClickTime = System.currentTimeMillis();
            if (listener != null) {
                listener.onItemAction(holder.getAdapterPosition(), (Integer) v.getTag(), "1");
            }
        }
    }

    /**
     * Handler for the week claim image in status "1" rows. It sends code "2".
     */
    private void onOptionTwoClick(PersonalRecordHolder holder, View v) {
        if (lastClickTime == 0 || (System.currentTimeMillis() - lastClickTime) > 1000) {
            lastClickTime = System.currentTimeMillis();
            if (listener != null) {
                listener.onItemAction(holder.getAdapterPosition(), (Integer) v.getTag(), "2");
            }
        }
    }

    /**
     * Handler for the month claim image in status "1" rows. It sends code "3".
     */
    private void onOptionThreeClick(PersonalRecordHolder holder, View v) {
        if (lastClickTime == 0 || (System.currentTimeMillis() - lastClickTime) > 1000) {
            lastClickTime = System.currentTimeMillis();
            if (listener != null) {
                listener.onItemAction(holder.getAdapterPosition(), (Integer) v.getTag(), "3");
            }
        }
    }

    /**
     * Handler for the week image in rows whose status is neither "0" nor "1". It sends the same
     * code "2" as onOptionTwoClick.
     */
    private void onSecondOptionClick(PersonalRecordHolder holder, View v) {
        if (lastClickTime == 0 || (System.currentTimeMillis() - lastClickTime) > 1000) {
            lastClickTime = System.currentTimeMillis();
            if (listener != null) {
                listener.onItemAction(holder.getAdapterPosition(), (Integer) v.getTag(), "2");
            }
        }
    }

    /**
     * Handler for the month image in rows whose status is neither "0" nor "1". It sends code "3".
     */
    private void onThirdOptionClick(PersonalRecordHolder holder, View v) {
        if (lastClickTime == 0 || (System.currentTimeMillis() - lastClickTime) > 1000) {
            lastClickTime = System.currentTimeMillis();
            if (listener != null) {
                listener.onItemAction(holder.getAdapterPosition(), (Integer) v.getTag(), "3");
            }
        }
    }

    /**
     * Used by the "0" status button on rows without activity flag "1". It behaves like
     * onDetailClick.
     */
    private void onRecordDetailClick(String type, View v) {
        if (lastClickTime == 0 || (System.currentTimeMillis() - lastClickTime) > 1000) {
            lastClickTime = System.currentTimeMillis();
            if (listener != null) {
                listener.onDetailRequested(type);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull PersonalRecordHolder holder, int position) {
        Context context = ViewHolderUtils.getContext(holder);
        // The current category is passed as gameCode, and the detail lambdas keep the value it has
        // at this bind.
        bindItem(holder, getItem(position), category, context, position);
    }

    @NonNull
    @Override
    public PersonalRecordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PersonalRecordHolder(PersonalRecordItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onViewRecycled(@NonNull PersonalRecordHolder holder) {
        super.onViewRecycled(holder);
    }

    // callback de xu ly su kien cua item
    public interface RecordActionListener {
        /**
         * action is the position tag stored at bind time. status is "" for the single claim
         * button, "1" for claimButton, "2" for a week image and "3" for a month image.
         */
        void onItemAction(int position, int action, String status);

        /**
         * type is the category from setCategory, as captured when the row was bound.
         */
        void onDetailRequested(String type);

        /**
         * Called from the login button shown to logged-out, non-guest users.
         */
        void onLoginRequested();
    }

    public void setListener(RecordActionListener listener) {
        this.listener = listener;
    }

    /**
     * Rows bound earlier keep the old value in their click lambdas. Only rows bound after this
     * call use the new category.
     */
    public void setCategory(String category) {
        this.category = category;
    }
}
