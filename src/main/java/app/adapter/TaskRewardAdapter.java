/*
 * Shows reward groups as cards with amount, title and content, and an expandable section of the
 * group's GiftItem rows added to childContainer by hand, eight per page. Paging state lives on
 * each GiftGroup: getPage counts extra pages loaded, alreadyShowAmount counts rows already added,
 * and the container's tag records which group those rows belong to. Load more bumps the page and
 * rebinds the card, and onBindViewHolder appends just the next eight. bindChildRows picks each
 * row's button or slot images and handler from login state and the item's flags. Child-row taps
 * that reach RewardActionListener first pass one shared one-second debounce, while a tap on the
 * card goes straight to onItemClick.
 */
package app.adapter;

import com.alpha.book.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import app.captcha.ViewHolderUtils;
import app.captcha.ViewUtils;
import app.ui.holder.TaskViewHolder;
import com.alpha.book.databinding.ItemTaskBinding;

import com.alpha.origin.entity.personal.GiftGroup;
import com.alpha.origin.entity.personal.GiftItem;

import core.AppConfig;
import common.BaseListAdapter;

import util.DeviceUtils2;
import util.MoneyUtils;
import util.ToastUtils;

import java.util.List;
import java.util.Locale;

public class TaskRewardAdapter extends BaseListAdapter<GiftGroup, TaskViewHolder> implements View.OnClickListener {

    /**
     * Receives every card and row action; when null, debounced taps still update lastClickTime but
     * reach no one.
     */
    private RewardActionListener listener;
    /**
     * Time of the last accepted child-row tap in epoch milliseconds, shared by every row of every
     * card, so one accepted tap blocks all others for a second; 0 means none yet.
     */
    private long lastClickTime;

    public TaskRewardAdapter() {
        setHasStableIds(true);
    }

    /**
     * Ids are positions, so they name the slot and not the GiftGroup in it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull TaskViewHolder holder, int position) {
        Context context = ViewHolderUtils.getContext(holder);
        GiftGroup model = getItem(position);
        holder.moneyText.setText(MoneyUtils.format(model.getMoney()));
        holder.titleText.setText(model.getTitle());
        holder.contentText.setText(model.getContent());
        // Only one of the two arrows shows at a time, and only arrowNight is rotated below.
        if (DeviceUtils2.isNightMode(context)) {
            ViewUtils.setVisible(holder.arrowNight, true);
            ViewUtils.setVisible(holder.arrowDay, false);
        } else {
            ViewUtils.setVisible(holder.arrowNight, false);
            ViewUtils.setVisible(holder.arrowDay, true);
        }
        // A collapsed group, or one with a null or empty list, hides the section but leaves any
        // rows already in the container. The tag and count checks below decide whether those rows
        // are reused later.
        if (!model.isShowChild() || model.getChildList() == null || model.getChildList().isEmpty()) {
            ViewUtils.setVisible(holder.childSection, false);
        } else {
            ViewUtils.setVisible(holder.childSection, true);
            //第一页时清空动态添加的view
            if (model.getPage() == 0 || holder.childContainer.getTag() != model || holder.childContainer.getChildCount() != model.getAlreadyShowAmount()) {
                // Page 0, or a container that does not hold this group's rows, rebuilds from
                // scratch, adding every earlier page again. Otherwise later pages keep the rows
                // already added and append only the new page, so this reset is what stops rows
                // doubling when the group is bound again at page 0.
                holder.childContainer.removeAllViews();
                // Each earlier page is re-added as a full block of eight, e.g. page 2 re-adds
                // items 0–7 and 8–15 and sets the count to 16. This relies on the list still
                // holding at least page × 8 items, since subList throws otherwise.
                for (int p = 0; p < model.getPage(); p++) {
                    bindChildRows(holder, context, model.getToFinishPage(), model.getChildList().subList(p * 8, (p + 1) * 8), p);
                }
                model.setAlreadyShowAmount(model.getPage() * 8);
                // The tag is compared by reference, so a new GiftGroup object with equal contents
                // still forces a rebuild.
                holder.childContainer.setTag(model);
            }
            //已经添加布局的数量page从0开始
            int alreadyNum = model.getAlreadyShowAmount();
            // The current page is the last one when the list ends within it. For example, 20 items
            // at page 2 gives 20 ≤ 24, so the more button hides and items 16–19 are added.
            if (model.getChildList().size() <= (model.getPage() + 1) * 8) {
                ViewUtils.setVisible(holder.moreButton, false);
                holder.moreButton.setOnClickListener(null);
                // Adding only while alreadyNum is below the list size keeps a repeat bind of the
                // last page from adding the same rows twice; e.g. with 20 of 20 shown, nothing
                // happens.
                if (alreadyNum < model.getChildList().size()) {
                    bindChildRows(holder, context, model.getToFinishPage(), model.getChildList().subList(model.getPage() * 8, model.getChildList().size()), model.getPage());
                    // The new count is the rows just added plus those already there, e.g. 16 + 4 =
                    // 20.
                    model.setAlreadyShowAmount(model.getChildList().subList(model.getPage() * 8, model.getChildList().size()).size() + alreadyNum);
                }
            } else {
                // More items remain past this page, so the button is shown and its listener
                // captures this model to advance its page.
                ViewUtils.setVisible(holder.moreButton, true);
                holder.moreButton.setOnClickListener(v -> onLoadMoreClick(model, holder, v));
                // Worked run for 20 items: page 0 adds 0–7 (count 8). After load more, page 1
                // keeps those eight and adds 8–15 (count 16). The next press reaches the last-page
                // branch above.
                if (alreadyNum < (model.getPage() + 1) * 8) {
                    //添加子布局时,重对应的子元素列表截取对应的前8条记录
                    List<GiftItem> childList = model.getChildList().subList(model.getPage() * 8, (model.getPage() + 1) * 8);
                    bindChildRows(holder, context, model.getToFinishPage(), childList, model.getPage());
                    //累加已经展示成功的条目数量
                    model.setAlreadyShowAmount(model.getChildList().subList(model.getPage() * 8, (model.getPage() + 1) * 8).size() + alreadyNum);
                }
            }
        }
        // Called on every bind, so the arrow animates again whenever the card rebinds, including
        // after load more.
        rotateArrow(holder.arrowNight, model.isShowChild());

        // The count line shows only for a positive total; zero or a negative value hides it.
        if (model.getUngetTotal() > 0) {
            ViewUtils.setVisible(holder.ungetText, true);
            holder.ungetText.setText(String.format(Locale.SIMPLIFIED_CHINESE, context.getString(R.string.unget_total_format), model.getUngetTotal()));
        } else {
            ViewUtils.setVisible(holder.ungetText, false);
        }

        // The card's position tag is set on each bind and read by onClick, which reports it
        // through onItemClick with no debounce.
        holder.itemLayout.setTag(position);
        holder.itemLayout.setOnClickListener(this);
        // Themed backgrounds and text colour apply only when the theme is enabled and the
        // theme_style integer resource equals 1; every other case uses the defaults.
        if (DeviceUtils2.isThemeEnabled(context) && context.getResources().getInteger(R.integer.theme_style) == 1) {
            holder.headerBg.setBackgroundResource(R.drawable.header_bg_themed);
            holder.footerBg.setBackgroundResource(R.drawable.footer_bg_themed);
            holder.contentText.setTextColor(ContextCompat.getColor(context, R.color.content_text_themed));
        } else {
            holder.headerBg.setBackgroundResource(R.drawable.header_bg_default);
            holder.footerBg.setBackgroundResource(R.drawable.footer_bg_default);
            holder.contentText.setTextColor(ContextCompat.getColor(context, R.color.content_text_default));
        }
    }

    @NonNull
    @Override
    public TaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TaskViewHolder(ItemTaskBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onViewRecycled(@NonNull TaskViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * 在对应的childRow中添加子类元素的view
     */
    private void bindChildRows(@NonNull TaskViewHolder holder, Context context, String link, List<GiftItem> childList, int page) {
        // itemNum counts rows within this call, so page × 8 + itemNum is the row's index in the
        // group's full list, e.g. the third row of page 2 is 18. That index is the tag the slot
        // and button handlers report.
        int itemNum = 0;
        for (GiftItem childBean : childList) {
            // Each row is inflated fresh, so no visibility, image or listener from an earlier
            // build carries over. States that set no listener, such as the status 2 slot images,
            // stay untappable.
            View childRow = ViewUtils.inflate(R.layout.item_task_child, holder.childContainer);
            TextView itemTitleText = childRow.findViewById(R.id.item_title);
            CardView itemButtonLayout = childRow.findViewById(R.id.item_button);
            TextView itemButtonText = childRow.findViewById(R.id.item_button_text);
            ImageView itemSlot1Text = childRow.findViewById(R.id.item_slot1);
            ImageView itemSlot2Text = childRow.findViewById(R.id.item_slot2);
            ImageView itemSlot3Text = childRow.findViewById(R.id.item_slot3);
            // Slot 1's image is picked before the branches: night mode wins over the theme, and
            // the theme needs theme_style 1.
            if (DeviceUtils2.isNightMode(context)) {
                itemSlot1Text.setImageResource(R.drawable.slot1_night);
            } else if (DeviceUtils2.isThemeEnabled(context) && context.getResources().getInteger(R.integer.theme_style) == 1) {
                itemSlot1Text.setImageResource(R.drawable.slot1_themed);
            } else {
                itemSlot1Text.setImageResource(R.drawable.slot1_default);
            }
            // An empty login value or guest mode shows only the button. Guest mode is tested
            // first, so a guest with a stored login still gets the guest toast, and only other
            // logged-out users get the help action.
            if (TextUtils.isEmpty(AppConfig.LoginState.get(context)) || AppConfig.GuestMode.get(context)) {
                if (AppConfig.GuestMode.get(context)) {
                    ViewUtils.setVisible(itemButtonLayout, true);
                    ViewUtils.setVisible(itemSlot1Text, false);
                    ViewUtils.setVisible(itemSlot2Text, false);
                    ViewUtils.setVisible(itemSlot3Text, false);
                    itemButtonText.setText(R.string.task_status0);
                    if (DeviceUtils2.isThemeEnabled(context) && context.getResources().getInteger(R.integer.theme_style) == 1) {
                        itemButtonLayout.setBackgroundResource(R.drawable.button_bg_themed);
                    } else {
                        itemButtonLayout.setCardBackgroundColor(ContextCompat.getColor(context, R.color.button_default));
                    }
                    itemButtonLayout.setOnClickListener(v -> onAuthRequiredClick(context, v));
                } else {
                    ViewUtils.setVisible(itemButtonLayout, true);
                    ViewUtils.setVisible(itemSlot1Text, false);
                    ViewUtils.setVisible(itemSlot2Text, false);
                    ViewUtils.setVisible(itemSlot3Text, false);
                    itemButtonText.setText(R.string.task_logged_out);
                    if (DeviceUtils2.isThemeEnabled(context) && context.getResources().getInteger(R.integer.theme_style) == 1) {
                        itemButtonLayout.setBackgroundResource(R.drawable.button_bg_themed);
                    } else {
                        itemButtonLayout.setCardBackgroundColor(ContextCompat.getColor(context, R.color.button_default));
                    }
                    itemButtonLayout.setOnClickListener(v -> onHelpTap(v));
                }
            } else {
                // For logged-in users, rows with activityFlag 1 use the three slot images and
                // other rows use the single button. All flags are compared as strings, so null or
                // unknown values fall to the else branches.
                if ("1".equals(childBean.getActivityFlag())) {
                    // Status 0 shows a single button that opens the group's toFinishPage link.
                    if ("0".equals(childBean.getStatus())) {
                        ViewUtils.setVisible(itemButtonLayout, true);
                        ViewUtils.setVisible(itemSlot1Text, false);
                        ViewUtils.setVisible(itemSlot2Text, false);
                        ViewUtils.setVisible(itemSlot3Text, false);
                        itemButtonText.setText(R.string.task_status0);
                        if (DeviceUtils2.isThemeEnabled(context) && context.getResources().getInteger(R.integer.theme_style) == 1) {
                            itemButtonLayout.setBackgroundResource(R.drawable.button_bg_themed);
                        } else {
                            itemButtonLayout.setCardBackgroundColor(ContextCompat.getColor(context, R.color.button_default));
                        }
                        itemButtonLayout.setOnClickListener(v -> onFinishPageClick(link, v));
                    } else if ("1".equals(childBean.getStatus())) {
                        ViewUtils.setVisible(itemButtonLayout, false);
                        ViewUtils.setVisible(itemSlot1Text, true);
                        itemSlot1Text.setTag(page * 8 + itemNum);
                        itemSlot1Text.setOnClickListener(v -> onWeekTapOne(holder, v));
                        if ("1".equals(childBean.getWeekStatus())) {
                            ViewUtils.setVisible(itemSlot2Text, true);
                            if (DeviceUtils2.isNightMode(context)) {
                                itemSlot2Text.setImageResource(R.drawable.week_status1_night);
                            } else if (DeviceUtils2.isThemeEnabled(context) && context.getResources().getInteger(R.integer.theme_style) == 1) {
                                itemSlot2Text.setImageResource(R.drawable.week_status1_themed);
                            } else {
                                itemSlot2Text.setImageResource(R.drawable.week_status1_default);
                            }
                            itemSlot2Text.setTag(page * 8 + itemNum);
                            itemSlot2Text.setOnClickListener(v -> onWeekTapTwo(holder, v));
                        } else if ("2".equals(childBean.getWeekStatus())) {
                            ViewUtils.setVisible(itemSlot2Text, true);
                            if (DeviceUtils2.isNightMode(context)) {
                                itemSlot2Text.setImageResource(R.drawable.week_status2_night);
                            } else {
                                itemSlot2Text.setImageResource(R.drawable.week_status2_default);
                            }
                        } else {
                            ViewUtils.setVisible(itemSlot2Text, false);
                        }

                        if ("1".equals(childBean.getMonthStatus())) {
                            ViewUtils.setVisible(itemSlot3Text, true);
                            if (DeviceUtils2.isNightMode(context)) {
                                itemSlot3Text.setImageResource(R.drawable.month_status1_night);
                            } else if (DeviceUtils2.isThemeEnabled(context) && context.getResources().getInteger(R.integer.theme_style) == 1) {
                                itemSlot3Text.setImageResource(R.drawable.month_status1_themed);
                            } else {
                                itemSlot3Text.setImageResource(R.drawable.month_status1_default);
                            }
                            itemSlot3Text.setTag(page * 8 + itemNum);
                            itemSlot3Text.setOnClickListener(v -> onMonthTapThree(holder, v));
                        } else if ("2".equals(childBean.getMonthStatus())) {
                            ViewUtils.setVisible(itemSlot3Text, true);
                            if (DeviceUtils2.isNightMode(context)) {
                                itemSlot3Text.setImageResource(R.drawable.month_status2_night);
                            } else {
                                itemSlot3Text.setImageResource(R.drawable.month_status2_default);
                            }
                        } else {
                            ViewUtils.setVisible(itemSlot3Text, false);
                        }
                    } else {
                        // Any other status hides both the button and slot 1 but keeps the same
                        // week and month slot rules, with taps reporting types 2 and 3 through
                        // onMonthTapTwo and onSlotClickThree.
                        ViewUtils.setVisible(itemButtonLayout, false);
                        ViewUtils.setVisible(itemSlot1Text, false);

                        if ("1".equals(childBean.getWeekStatus())) {
                            ViewUtils.setVisible(itemSlot2Text, true);
                            if (DeviceUtils2.isNightMode(context)) {
                                itemSlot2Text.setImageResource(R.drawable.week_status1_night);
                            } else if (DeviceUtils2.isThemeEnabled(context) && context.getResources().getInteger(R.integer.theme_style) == 1) {
                                itemSlot2Text.setImageResource(R.drawable.week_status1_themed);
                            } else {
                                itemSlot2Text.setImageResource(R.drawable.week_status1_default);
                            }
                            itemSlot2Text.setTag(page * 8 + itemNum);
                            itemSlot2Text.setOnClickListener(v -> onMonthTapTwo(holder, v));
                        } else if ("2".equals(childBean.getWeekStatus())) {
                            ViewUtils.setVisible(itemSlot2Text, true);
                            if (DeviceUtils2.isNightMode(context)) {
                                itemSlot2Text.setImageResource(R.drawable.week_status2_night);
                            } else {
                                itemSlot2Text.setImageResource(R.drawable.week_status2_default);
                            }
                        } else {
                            ViewUtils.setVisible(itemSlot2Text, false);
                        }

                        if ("1".equals(childBean.getMonthStatus())) {
                            ViewUtils.setVisible(itemSlot3Text, true);
                            if (DeviceUtils2.isNightMode(context)) {
                                itemSlot3Text.setImageResource(R.drawable.month_status1_night);
                            } else if (DeviceUtils2.isThemeEnabled(context) && context.getResources().getInteger(R.integer.theme_style) == 1) {
                                itemSlot3Text.setImageResource(R.drawable.month_status1_themed);
                            } else {
                                itemSlot3Text.setImageResource(R.drawable.month_status1_default);
                            }
                            itemSlot3Text.setTag(page * 8 + itemNum);
                            itemSlot3Text.setOnClickListener(v -> onSlotClickThree(holder, v));

                        } else if ("2".equals(childBean.getMonthStatus())) {
                            ViewUtils.setVisible(itemSlot3Text, true);
                            if (DeviceUtils2.isNightMode(context)) {
                                itemSlot3Text.setImageResource(R.drawable.month_status2_night);
                            } else {
                                itemSlot3Text.setImageResource(R.drawable.month_status2_default);
                            }
                        } else {
                            ViewUtils.setVisible(itemSlot3Text, false);
                        }
                    }
                } else {
                    // Rows without activityFlag 1 show only the button, styled and wired by
                    // status. Status 0 opens the link and status 1 reports an empty type with its
                    // index. Statuses 2 and 3 look disabled and take no tap, and any other status
                    // looks like 0 but takes no tap.
                    ViewUtils.setVisible(itemButtonLayout, true);
                    ViewUtils.setVisible(itemSlot1Text, false);
                    ViewUtils.setVisible(itemSlot2Text, false);
                    ViewUtils.setVisible(itemSlot3Text, false);
                    if ("0".equals(childBean.getStatus())) {
                        itemButtonText.setText(R.string.task_status0);
                        if (DeviceUtils2.isThemeEnabled(context) && context.getResources().getInteger(R.integer.theme_style) == 1) {
                            itemButtonLayout.setBackgroundResource(R.drawable.button_bg_themed);
                        } else {
                            itemButtonLayout.setCardBackgroundColor(ContextCompat.getColor(context, R.color.button_default));
                        }
                        itemButtonLayout.setOnClickListener(v -> onTitleClick(link, v));
                    } else if ("1".equals(childBean.getStatus())) {
                        itemButtonText.setText(R.string.task_status1);
                        if (DeviceUtils2.isThemeEnabled(context) && context.getResources().getInteger(R.integer.theme_style) == 1) {
                            itemButtonLayout.setBackgroundResource(R.drawable.button_bg_themed);
                        } else {
                            itemButtonLayout.setCardBackgroundColor(ContextCompat.getColor(context, R.color.button_status1));
                        }
                        itemButtonLayout.setTag(page * 8 + itemNum);
                        itemButtonLayout.setOnClickListener(v -> onSlotClickBlank(holder, v));
                    } else if ("2".equals(childBean.getStatus())) {
                        itemButtonText.setText(R.string.task_status2);
                        if (DeviceUtils2.isThemeEnabled(context) && context.getResources().getInteger(R.integer.theme_style) == 1) {
                            itemButtonLayout.setBackgroundResource(R.drawable.button_bg_themed_disabled);
                        } else {
                            itemButtonLayout.setCardBackgroundColor(ContextCompat.getColor(context, R.color.button_disabled));
                        }
                    } else if ("3".equals(childBean.getStatus())) {
                        itemButtonText.setText(R.string.task_status3);
                        if (DeviceUtils2.isThemeEnabled(context) && context.getResources().getInteger(R.integer.theme_style) == 1) {
                            itemButtonLayout.setBackgroundResource(R.drawable.button_bg_themed_disabled);
                        } else {
                            itemButtonLayout.setCardBackgroundColor(ContextCompat.getColor(context, R.color.button_disabled));
                        }
                    } else {
                        itemButtonText.setText(R.string.task_status0);
                        if (DeviceUtils2.isThemeEnabled(context) && context.getResources().getInteger(R.integer.theme_style) == 1) {
                            itemButtonLayout.setBackgroundResource(R.drawable.button_bg_themed);
                        } else {
                            itemButtonLayout.setCardBackgroundColor(ContextCompat.getColor(context, R.color.button_default));
                        }
                    }
                }
            }

            // The remark is set last for every branch, and the row is appended after the ones
            // already in the container.
            itemTitleText.setText(childBean.getRemark());

            holder.childContainer.addView(childRow);
            itemNum++;
        }
    }

    /**
     * Shows the guest message; it skips the debounce and does not reach the listener.
     */
    private static void onAuthRequiredClick(Context context, View view) {
        ToastUtils.show(R.string.guest_toast_message, context);
    }

    /**
     * Each debounced handler accepts a tap when none was accepted yet or when more than 1000 ms
     * have passed since the last accepted one. For example, after one at 5000, a tap at 5800 is
     * dropped and one at 6001 goes through. Dropped taps do not move the timestamp.
     */
    private void onHelpTap(View view) {
        if (lastClickTime == 0 || System.currentTimeMillis() - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis();
            if (listener != null) {
                listener.onHelpClick();
            }
        }
    }

    /**
     * Reports the group's position at tap time, the row index from the view's tag and type 3;
     * onMonthTapThree sends the same.
     */
    private void onSlotClickThree(TaskViewHolder holder, View view) {
        if (lastClickTime == 0 || System.currentTimeMillis() - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis();
            if (listener != null) {
                listener.onSlotAction(holder.getAdapterPosition(), (Integer) view.getTag(), "3");
            }
        }
    }

    /**
     * onFinishPageClick and onTitleClick both pass the group's toFinishPage link to onPageOpen;
     * they differ only in which branch wires them.
     */
    private void onFinishPageClick(String link, View view) {
        if (lastClickTime == 0 || System.currentTimeMillis() - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis();
            if (listener != null) {
                listener.onPageOpen(link);
            }
        }
    }

    private void onTitleClick(String link, View view) {
        if (lastClickTime == 0 || System.currentTimeMillis() - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis();
            if (listener != null) {
                listener.onPageOpen(link);
            }
        }
    }

    /**
     * Sends an empty type for the single-button status 1 row.
     */
    private void onSlotClickBlank(TaskViewHolder holder, View view) {
        if (lastClickTime == 0 || System.currentTimeMillis() - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis();
            if (listener != null) {
                listener.onSlotAction(holder.getAdapterPosition(), (Integer) view.getTag(), "");
            }
        }
    }

    /**
     * Type 1 comes from slot 1; onWeekTapTwo and onMonthTapTwo both send type 2 for slot 2.
     */
    private void onWeekTapOne(TaskViewHolder holder, View view) {
        if (lastClickTime == 0 || System.currentTimeMillis() - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis();
            if (listener != null) {
                listener.onSlotAction(holder.getAdapterPosition(), (Integer) view.getTag(), "1");
            }
        }
    }

    private void onWeekTapTwo(TaskViewHolder holder, View view) {
        if (lastClickTime == 0 || System.currentTimeMillis() - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis();
            if (listener != null) {
                listener.onSlotAction(holder.getAdapterPosition(), (Integer) view.getTag(), "2");
            }
        }
    }

    private void onMonthTapThree(TaskViewHolder holder, View view) {
        if (lastClickTime == 0 || System.currentTimeMillis() - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis();
            if (listener != null) {
                listener.onSlotAction(holder.getAdapterPosition(), (Integer) view.getTag(), "3");
            }
        }
    }

    private void onMonthTapTwo(TaskViewHolder holder, View view) {
        if (lastClickTime == 0 || System.currentTimeMillis() - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis();
            if (listener != null) {
                listener.onSlotAction(holder.getAdapterPosition(), (Integer) view.getTag(), "2");
            }
        }
    }

    /**
     * Bumps the captured group's page and rebinds its card. onBindViewHolder finds the container
     * already holding this group's rows and appends the next eight. This tap is not debounced.
     */
    private void onLoadMoreClick(GiftGroup model, TaskViewHolder holder, View view) {
        model.setPage(model.getPage() + 1);
        notifyItemChanged(holder.getAdapterPosition());
    }

    /**
     * 旋转标头图标样式
     */
    public void rotateArrow(ImageView arrowView, boolean isExpand) {
        // Turns the arrow 180 degrees about its centre over 300 ms, speeding up as it goes.
        Animation animation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (arrowView != null) {
                    // The rotation is not kept: clearing it snaps the view back, and the expanded
                    // or collapsed drawable then shows the end state.
                    arrowView.clearAnimation();
                    if (isExpand) {
                        arrowView.setImageResource(R.drawable.arrow_expanded);
                    } else {
                        arrowView.setImageResource(R.drawable.arrow_collapsed);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        arrowView.startAnimation(animation);
    }

    /**
     * Replaces any earlier listener; handlers read the field at tap time, so rows bound earlier
     * use the new one.
     */
    public void setListener(RewardActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick((Integer) v.getTag());
        }
    }

    /**
     * Callbacks for card and row actions. onSlotAction gets the card position, the row's index in
     * the group's full list under the parameter nMonth, and a type of 1, 2, 3 or an empty string.
     */
    public interface RewardActionListener {
        void onHelpClick();

        void onSlotAction(int position, int nMonth, String type);

        void onPageOpen(String page);

        void onItemClick(int position);
    }
}
