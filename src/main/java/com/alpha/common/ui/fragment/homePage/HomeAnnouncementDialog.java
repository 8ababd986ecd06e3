/*
 * Shows a dialog of announcements split into pages of six. Each entry is a tappable title row
 * above a collapsed web view holding its content. setAnnouncements must run before the view is
 * built, since it stores the list and the page count that initView, the pager buttons and onClick
 * rely on. Every page change first clears the item container in updatePageButtons, then refills it
 * in renderCurrentPage. Two SharedPreferences files keep the read state per essay id and the day
 * the user chose to hide the dialog. When the author_config string lacks "321", the first title
 * opens by itself, and the read dots, arrows and bottom layout are hidden.
 */
package com.alpha.common.ui.fragment.homePage;

import app.captcha.AppUtils;

import com.alpha.book.R;

import app.base.BaseBindingDialogFragment;

import com.alpha.book.databinding.HomeAnnouncementBinding;

import util.DeviceUtils2;

import app.captcha.ViewUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import com.alpha.common.widget.TouchAwareWebView;
import com.alpha.origin.entity.homepage.Announcement;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Handles clicks for the close, previous and next buttons itself through onClick, which is the
 * only place currentPage changes.
 */
public class HomeAnnouncementDialog extends BaseBindingDialogFragment<HomeAnnouncementBinding> implements View.OnClickListener {
    private List<Announcement> annList;
    /**
     * Header height in pixels. It stays 0 until measureHeader runs after the first layout pass,
     * and scrollToItem subtracts it so an opened item lands below the header.
     */
    private int headerHeight;
    /**
     * Screen y of the header, read again on every scrollToItem call.
     */
    private int anchorY;

    /**
     * 1-based index of the shown page; onClick keeps it between 1 and pageCount whenever pageCount
     * is at least 1.
     */
    int currentPage = 1;
    /**
     * Held as a double so the division in setAnnouncements is done in floating point before
     * rounding up.
     */
    double itemsPerPage = 6;
    /**
     * Stays 0 until setAnnouncements is called.
     */
    int pageCount = 0;

    /**
     * Starts with an empty argument bundle; the announcements are handed over separately through
     * setAnnouncements.
     */
    public static HomeAnnouncementDialog newInstance() {
        Bundle args = new Bundle();
        HomeAnnouncementDialog fragment = new HomeAnnouncementDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected HomeAnnouncementBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return HomeAnnouncementBinding.inflate(inflater, container, false);
    }


    /**
     * Does not redraw anything. Call it before initView, or the first page renders from a null
     * list and shows nothing; a null argument throws at items.size().
     */
    public void setAnnouncements(List<Announcement> items) {
        this.annList = items;
        // Rounds up so a partial last page still counts: 13 items give ceil(13 / 6.0) = ceil(2.17)
        // = 3 pages, while 12 items give exactly 2.
        pageCount = (int) Math.ceil((double) items.size() / itemsPerPage);
    }

    @SuppressLint("CheckResult")
    @Override
    public void initView() {
        // 设置关闭按钮点击事件
        binding.closeButton.setOnClickListener(this);

        // 设置分页按钮点击事件
        binding.prevButton.setOnClickListener(this);
        binding.nextButton.setOnClickListener(this);

        // Theme one gets its background and a #dddddd divider, and theme two (unless excluded) or
        // theme three gets the alternate background and a #424242 divider. Any other theme keeps
        // the layout's defaults.
        if (DeviceUtils2.isThemeOne(requireContext())) {
            binding.scrollView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.theme_one_bg));

            // 设置分割线
            Drawable divider = ContextCompat.getDrawable(requireContext(), R.drawable.divider);
            // getDrawable may return null, in which case the container keeps whatever divider it
            // already had.
            if (divider != null) {
                divider.setTint(Color.parseColor("#dddddd")); // 灰色
                binding.itemContainer.setDividerDrawable(divider);
            }
        } else if((DeviceUtils2.isThemeTwo(requireContext()) && !DeviceUtils2.isThemeTwoExcluded(requireContext())) || DeviceUtils2.isThemeThree(requireContext())) {
            binding.scrollView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.theme_two_bg));

            Drawable divider = ContextCompat.getDrawable(requireContext(), R.drawable.divider);
            if (divider != null) {
                divider.setTint(Color.parseColor("#424242")); // 灰色
                binding.itemContainer.setDividerDrawable(divider);
            }
        }

        // 绑定勾选框监听
        binding.noShowCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            saveNoShowPreference(buttonView, isChecked);
        });
        // 初始化数据
        updatePageButtons();
        renderCurrentPage();

        // Posted so the header has been laid out and getHeight returns its real size instead of 0.
        binding.headerView.post(this::measureHeader);

        // Same "321" test as in renderCurrentPage and createTitleRow; here it collapses the bottom
        // layout.
        if (!requireContext().getString(R.string.author_config).contains("321")) {
            ViewUtils.setViewExpanded(binding.bottomLayout, false);
        }
    }

    /**
     * Sizes the window, then dismisses the dialog at once if the user chose to hide it today.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            // A transparent window background means only the layout's own background shows around
            // the content.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Full screen width, with a height that follows the content.
            window.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,  // 宽度占满
                    height
            );
        }

        // 当天不再显示
        String noShowDate = requireContext().getSharedPreferences("home_announcement_prefs", Context.MODE_PRIVATE)
                .getString("no_show_date", "");

        // Formatted exactly as in saveNoShowPreference, with a fixed Locale.ENGLISH so the text
        // does not depend on the device locale. Because the check is plain equality, a stored date
        // stops matching once the day changes.
        String todayDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());

        // A missing preference falls back to "", which never equals a yyyy-MM-dd string, so by
        // default the dialog stays open.
        if(todayDate.equals(noShowDate)) {
            dismissAllowingStateLoss();
        }

    }

    // 渲染当前页的公告项
    private void renderCurrentPage() {
        // Nothing is drawn for a null or empty list, and the container stays empty after
        // updatePageButtons cleared it.
        if (annList == null || annList.isEmpty()) {
            return;
        }

        // 计算当前页应显示的项范围
        int start = (currentPage - 1) * 6;
        int end = currentPage * 6;

        // 创建并添加公告项
        for (int i = start; i < end; i++) {
            if (annList.size() > i) {
                Announcement item = annList.get(i);
                binding.itemContainer.addView(createAnnouncementItem(item));
            }
        }

        // When author_config lacks "321", the first title row of each rendered page is clicked so
        // its content opens without user input.
        if (!requireContext().getString(R.string.author_config).contains("321")) {
            // 特殊处理：自动点击第一项（标题）
            // 检查布局是否有子项且标题行存在
            if (binding.itemContainer != null &&
                    binding.itemContainer.getChildAt(0) != null &&
                    ((LinearLayout) binding.itemContainer.getChildAt(0)).getChildAt(0) != null) {

                // 点击第一个公告项
                binding.itemContainer.post(this::clickFirstItem);
            }
        }
    }

    // 更新分页按钮状态
    private void updatePageButtons() {
        // Clearing here is what removes the old page, since renderCurrentPage only adds views.
        clearItemViews();

        // 中间页：上一页和下一页都可用
        if (currentPage > 1 && pageCount > 1 && pageCount != currentPage) {
            binding.prevButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_prev));
            binding.nextButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_next));

            // Enabled arrows are tinted with the theme's secondary color. The disabled icons in
            // other branches get a null tint so their own colors show.
            ImageViewCompat.setImageTintList(binding.nextButton, ColorStateList.valueOf(AppUtils.getAttrSecondaryColor(requireContext())));
            ImageViewCompat.setImageTintList(binding.prevButton, ColorStateList.valueOf(AppUtils.getAttrSecondaryColor(requireContext())));

            // In every branch, pager_bg_alt is chosen only for theme two (not excluded) or theme
            // three, and pager_bg is chosen otherwise.
            if (DeviceUtils2.isThemeOne(requireContext())) {
                binding.pagerLayout.setBackgroundResource(R.color.pager_bg);
            } else if ((DeviceUtils2.isThemeTwo(requireContext())&& !DeviceUtils2.isThemeTwoExcluded(requireContext())) || DeviceUtils2.isThemeThree(requireContext())) {
                binding.pagerLayout.setBackgroundResource(R.color.pager_bg_alt);
            } else {
                binding.pagerLayout.setBackgroundResource(R.color.pager_bg);
            }
        } else if (currentPage == 1 && pageCount == 1) {
            // 只有一页：显示两个箭头，但不可用
            binding.prevButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_prev_disabled));
            binding.nextButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_next_disabled));
            ImageViewCompat.setImageTintList(binding.nextButton, null);
            ImageViewCompat.setImageTintList(binding.prevButton, null);

            if (DeviceUtils2.isThemeOne(requireContext())) {
                binding.pagerLayout.setBackgroundResource(R.color.pager_bg);
            } else if ((DeviceUtils2.isThemeTwo(requireContext())&& !DeviceUtils2.isThemeTwoExcluded(requireContext())) || DeviceUtils2.isThemeThree(requireContext())) {
                binding.pagerLayout.setBackgroundResource(R.color.pager_bg_alt);
            } else {
                binding.pagerLayout.setBackgroundResource(R.color.pager_bg);
            }
        } else if (currentPage > 1) {
            // 上一页存在，下一页不存在
            binding.prevButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_prev));
            // Reached on the last of several pages, so only the previous arrow is active.
            binding.nextButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_next_disabled));
            ImageViewCompat.setImageTintList(binding.nextButton, null);
            ImageViewCompat.setImageTintList(binding.prevButton, ColorStateList.valueOf(AppUtils.getAttrSecondaryColor(requireContext())));

            if (DeviceUtils2.isThemeOne(requireContext())) {
                binding.pagerLayout.setBackgroundResource(R.color.pager_bg);
            } else if ((DeviceUtils2.isThemeTwo(requireContext())&& !DeviceUtils2.isThemeTwoExcluded(requireContext())) || DeviceUtils2.isThemeThree(requireContext())) {
                binding.pagerLayout.setBackgroundResource(R.color.pager_bg_alt);
            } else {
                binding.pagerLayout.setBackgroundResource(R.color.pager_bg);
            }
        } else {
            // 第一页：只有下一页可用
            binding.prevButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_prev_disabled));
            // Page 1 of several: only the next arrow is active.
            binding.nextButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_next));
            ImageViewCompat.setImageTintList(binding.prevButton, null);
            ImageViewCompat.setImageTintList(binding.nextButton, ColorStateList.valueOf(AppUtils.getAttrSecondaryColor(requireContext())));

            if (DeviceUtils2.isThemeOne(requireContext())) {
                binding.pagerLayout.setBackgroundResource(R.color.pager_bg);
            } else if ((DeviceUtils2.isThemeTwo(requireContext())&& !DeviceUtils2.isThemeTwoExcluded(requireContext())) || DeviceUtils2.isThemeThree(requireContext())) {
                binding.pagerLayout.setBackgroundResource(R.color.pager_bg_alt);
            } else {
                binding.pagerLayout.setBackgroundResource(R.color.pager_bg);
            }
        }
    }

    // 清除所有公告项视图
    private void clearItemViews() {
        binding.itemContainer.removeAllViews();
    }

    // 创建单个公告项
    private LinearLayout createAnnouncementItem(Announcement item) {
        // 主容器
        LinearLayout container = new LinearLayout(requireContext());
        // Full width, with a height that follows the title row plus the web view when it is
        // expanded.
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // 12 dp side margins, converted to pixels for the current density.
        int horizontalMargin = ViewUtils.dpToPx(12, requireContext());
        containerParams.setMargins(horizontalMargin, 0, horizontalMargin, 0);

        container.setLayoutParams(containerParams);
        container.setOrientation(LinearLayout.VERTICAL);

        // The title row goes first and the web view second, because clickFirstItem and the check
        // in renderCurrentPage read child 0 as the title row.
        LinearLayout header = createTitleRow(item);
        container.addView(header);

        TouchAwareWebView contentWebView = createContentWebView(item.getContent(), container);
        container.addView(contentWebView);

        // createTitleRow stores the arrow in the row's tag, so it is read back here rather than
        // searched for.
        ImageView arrowIcon = (ImageView) header.getTag();
        // Searched only inside this header, so it finds this item's own dot.
        View redDot = header.findViewWithTag("red_dot_" + item.getEssayId());

        // A tap anywhere on the title row toggles the web view; the listener captures only this
        // item's views.
        header.setOnClickListener(v -> {
            toggleExpanded(contentWebView, arrowIcon, header, redDot, item, v);
        });

        return container;
    }

    /**
     * Builds a horizontal row holding an accent bar, a title filling the spare width, an unread
     * dot and an arrow, in that order.
     */
    private LinearLayout createTitleRow(Announcement item) {
        String title = item.getTitle();

        // 标题行
        LinearLayout titleRow = new LinearLayout(requireContext());
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        titleRow.setLayoutParams(titleParams);
        titleRow.setOrientation(LinearLayout.HORIZONTAL);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        // 10 dp padding left and right, 12 dp top and bottom.
        int titleRowPadding = ViewUtils.dpToPx(10, requireContext());
        int titleRowPadding2 = ViewUtils.dpToPx(12, requireContext());
        titleRow.setPadding(titleRowPadding, titleRowPadding2, titleRowPadding, titleRowPadding2);

        // 左侧色条
        View accentBar = new View(requireContext());
        // The bar is 3 dp wide and 16 dp tall, with an 8 dp gap before the title.
        LinearLayout.LayoutParams accentParams = new LinearLayout.LayoutParams(
                ViewUtils.dpToPx(3, requireContext()),
                ViewUtils.dpToPx(16, requireContext())
        );
        accentParams.setMargins(0, 0, ViewUtils.dpToPx(8, requireContext()), 0);
        accentBar.setLayoutParams(accentParams);

        int accentColor = AppUtils.getAttrAccentColor(requireContext());

        // Theme one is tested before three and two, so a device matching several takes the first
        // match. Theme two is not checked for exclusion here, unlike in initView.
        if(DeviceUtils2.isThemeOne(requireContext())) {
            accentBar.setBackgroundColor(accentColor);
        } else if(DeviceUtils2.isThemeThree(requireContext())) {
            int secondaryColor = AppUtils.getAttrSecondaryColor(requireContext());
            accentBar.setBackgroundColor(secondaryColor);
        } else if(DeviceUtils2.isThemeTwo(requireContext())) {
            accentBar.setBackgroundColor(accentColor);
        } else {
            accentBar.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.accent_bar_default));
        }

        titleRow.addView(accentBar);

        // 公告标题
        TextView titleView = new TextView(requireContext());
        // A width of 0 with weight 1 makes the title take all the width left over after the bar,
        // dot and arrow.
        LinearLayout.LayoutParams titleViewParams = new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1.0f
        );

        titleView.setLayoutParams(titleViewParams);

        if(DeviceUtils2.isThemeOne(requireContext())) {
            titleView.setTextColor(AppUtils.getAttrAccentColor(requireContext()));
        } else if(DeviceUtils2.isThemeThree(requireContext())) {
            // 使用secondary颜色作为标题文字的颜色
            titleView.setTextColor(AppUtils.getAttrSecondaryColor(requireContext()));
        } else if(DeviceUtils2.isThemeTwo(requireContext())) {
            titleView.setTextColor(AppUtils.getAttrAccentColor(requireContext()));
        } else {
            titleView.setTextColor(ContextCompat.getColor(requireContext(), R.color.title_text_default));
        }

        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        titleView.setText(title);
        // A single line with an end ellipsis keeps long titles from pushing the dot and arrow off
        // the row.
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);

        titleRow.addView(titleView);


        // 添加红点
        View redDot = new View(requireContext());
        LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(
                ViewUtils.dpToPx(8, requireContext()),
                ViewUtils.dpToPx(8, requireContext())
        );
        dotParams.setMargins(ViewUtils.dpToPx(8, requireContext()), 0, ViewUtils.dpToPx(8, requireContext()), 0);
        redDot.setLayoutParams(dotParams);
        redDot.setBackgroundResource(R.drawable.red_dot);
        // This tag lets createAnnouncementItem find the dot again.
        redDot.setTag("red_dot_" + item.getEssayId());

        // 如果尚未读取 显示红点
        if(!isAnnouncementRead(item.getEssayId())) {
            redDot.setVisibility(View.VISIBLE);
        } else {
            redDot.setVisibility(View.GONE);
        }

        titleRow.addView(redDot);

        // 箭头图标
        ImageView arrowIcon = new ImageView(requireContext());
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(
                ViewUtils.dpToPx(12, requireContext()),
                ViewUtils.dpToPx(12, requireContext())
        );

        arrowIcon.setLayoutParams(arrowParams);
        arrowIcon.setImageResource(R.drawable.ic_expand_arrow);
        arrowIcon.setColorFilter(Color.parseColor("#999999"));
        titleRow.addView(arrowIcon);

        // createAnnouncementItem reads the arrow back from this tag.
        titleRow.setTag(arrowIcon);

        // Hides the dot and arrow when author_config lacks "321". With the dot GONE,
        // toggleExpanded never marks the item as read.
        if(!requireContext().getString(R.string.author_config).contains("321")) {
            redDot.setVisibility(View.GONE);
            arrowIcon.setVisibility(View.GONE);
        }

        return titleRow;
    }

    /**
     * Creates the collapsed, full-width web view for one item's content, tied to its container.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private TouchAwareWebView createContentWebView(String content, View container) {
        TouchAwareWebView webView;
        // From API 23 (M) the activity is used directly; older versions get a context built from
        // an empty Configuration.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            webView = new TouchAwareWebView(requireActivity(), content, container);
        } else {
            Configuration configuration = new Configuration();

            webView = new TouchAwareWebView(requireActivity().createConfigurationContext(configuration), content, container);
        }

        webView.setHomeAnnouncement(true);

        LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        webView.setLayoutParams(webViewParams);
        // Starts collapsed; toggleExpanded opens it.
        ViewUtils.setViewExpanded(webView, false);

        // Transparent for themes one through four, so the row background shows behind the content.
        if(DeviceUtils2.isThemeTwo(requireContext()) || DeviceUtils2.isThemeThree(requireContext()) || DeviceUtils2.isThemeOne(requireContext()) || DeviceUtils2.isThemeFour(requireContext())) {
            // WebView 透明背景
            webView.setBackgroundColor(Color.TRANSPARENT);
        }

        return webView;
    }

    // 检查公告是否已读
    private boolean isAnnouncementRead(String itemId) {
        // A preferences file separate from the no-show date, holding one boolean per essay id.
        SharedPreferences prefs = requireContext().getSharedPreferences("home_announcement_reads", Context.MODE_PRIVATE);
        return prefs.getBoolean(itemId, false);
    }

    /**
     * Turns screen positions into a scroll offset. For example, a header at y 200 with height 60,
     * an item at y 500 and scrollY 100 give 500 - 200 - 60 + 100 = 340. Negative results are
     * clamped to 0.
     */
    private void scrollToItem(LinearLayout item) {
        // 获取锚点和item的位置
        int[] anchorLocation = new int[2];
        binding.headerView.getLocationOnScreen(anchorLocation);
        anchorY = anchorLocation[1];

        int[] itemLocation = new int[2];
        item.getLocationOnScreen(itemLocation);
        int itemY = itemLocation[1];

        // 计算需要滚动到的位置
        int offset = itemY - anchorY - headerHeight + binding.scrollView.getScrollY();

        // 确保不滚动到负值位置
        if(offset < 0) offset = 0;

        // 平滑滚动到目标位置
        binding.scrollView.smoothScrollTo(0, offset);
    }

    /**
     * Flips one item between collapsed and expanded, updating the arrow rotation, the row
     * background and the read state.
     */
    private void toggleExpanded(TouchAwareWebView webView, ImageView arrowIcon, LinearLayout parentContainer,
                                View redDot, Announcement item, View itemView) {
        // Collapsing resets the arrow to 0 degrees and the row to the collapsed background, and
        // writes nothing to preferences.
        if(ViewUtils.isViewExpanded(webView)) {
            ViewUtils.setViewExpanded(webView, false);

            if(arrowIcon != null) {
                // 箭头向下 - 恢复默认状态
                arrowIcon.animate().rotation(0).setDuration(200).start();
            }

            // 恢复默认背景
            parentContainer.setBackgroundResource(R.color.item_collapsed_bg);
        } else {
            ViewUtils.setViewExpanded(webView, true);

            if(arrowIcon != null) {
                // 箭头向上
                arrowIcon.animate().rotation(180).setDuration(200).start();
            }

            // 如果红点可见，则当前项已读
            if(redDot != null && redDot.getVisibility() == View.VISIBLE) {
                // Only the first opening of an unread item hides the dot and stores it as read.
                // Later openings find the dot GONE and skip the write.
                redDot.setVisibility(View.GONE);
                markAnnouncementRead(item.getEssayId());
            }

            // 设置展开状态背景颜色
            if(DeviceUtils2.isThemeOne(requireContext())) {
                // Same theme split as the pager background: the alternate color only for theme two
                // (not excluded) or theme three.
                parentContainer.setBackgroundResource(R.color.item_expanded_bg);
            } else if((DeviceUtils2.isThemeTwo(requireContext())&& !DeviceUtils2.isThemeTwoExcluded(requireContext())) || DeviceUtils2.isThemeThree(requireContext())) {
                parentContainer.setBackgroundResource(R.color.item_expanded_bg_alt);
            } else {
                parentContainer.setBackgroundResource(R.color.item_expanded_bg);
            }

            // 延迟滚动操作到布局更新后
            binding.scrollView.post(() -> {
                // Posted so the item's on-screen position reflects the expanded web view before
                // the offset is computed.
                scrollToItem(parentContainer);
            });
        }
    }

    // 保存不再显示
    private void saveNoShowPreference(CompoundButton buttonView, boolean isChecked) {
        // Checked stores today's date and unchecked removes the key; onActivityCreated compares
        // against it the next time the dialog is shown.
        SharedPreferences prefs = requireContext().getSharedPreferences("home_announcement_prefs", Context.MODE_PRIVATE);
        if (isChecked) {
            // 保存当天日期
            String todayDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
            prefs.edit().putString("no_show_date", todayDate).apply();
        } else {
            // 清除记录
            prefs.edit().remove("no_show_date").apply();
        }
    }

    /**
     * Caches the header height that scrollToItem subtracts.
     */
    private void measureHeader() {
        headerHeight = binding.headerView.getHeight();
    }

    // 自动点击第一项（标题）
    private void clickFirstItem() {
        // 获取第一项
        View firstItem = ((LinearLayout) binding.itemContainer.getChildAt(0)).getChildAt(0);

        // 模拟用户点击第一项
        firstItem.performClick();
    }

    // 标记公告为已读
    private void markAnnouncementRead(String itemId) {
        // Uses apply, so the write happens in the background; the dot is already hidden by the
        // caller.
        SharedPreferences prefs = requireContext().getSharedPreferences("home_announcement_reads", Context.MODE_PRIVATE);
        prefs.edit().putBoolean(itemId, true).apply();
    }

    @Override
    public void onClick(View view) {
        // Dismisses with state loss allowed, so it still works after the host has saved its state.
        if (view.getId() == binding.closeButton.getId()) {
            dismissAllowingStateLoss();
        }
        // 上一页按钮点击处理
        else if (view.getId() == binding.prevButton.getId()) {
            // Does nothing on page 1. A page change redraws by calling updatePageButtons and then
            // renderCurrentPage, in that order.
            if (currentPage != 1) {
                currentPage = currentPage - 1;
                updatePageButtons();
                renderCurrentPage();
            }
        }
        // 下一页按钮点击处理
        else if (view.getId() == binding.nextButton.getId()) {
            // Stops once currentPage equals pageCount.
            if (currentPage != pageCount) {
                currentPage = currentPage + 1;
                updatePageButtons();
                renderCurrentPage();
            }
        }
    }
}
