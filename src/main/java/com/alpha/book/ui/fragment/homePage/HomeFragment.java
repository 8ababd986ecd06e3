/*
 * Builds the home tab from a view binding, adds three child fragments, then creates the presenter
 * and starts it loading. The presenter answers through the HomeDataView methods, which fill in the
 * balance or login prompt, the banners and notices, the chess grid, the hot lotteries, the corner
 * icon, and the pop-ups for announcements, lines, red packets, languages and updates. The
 * presenter exists only from initView to onDestroyView, so the public event methods check it for
 * null before using it. Child fragments are swapped in place as data arrives, and the fields
 * always point at the ones now in their containers.
 */
package com.alpha.book.ui.fragment.homePage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;

import app.adapter.ChessPlatformAdapter;
import app.captcha.ImageLoader;
import app.captcha.ViewUtils;

import base.BaseBindingFragment;

import com.alpha.book.R;
import com.alpha.book.databinding.FragmentHomeBinding;
import com.alpha.book.ui.fragment.homepagev2.HomeCenterFragment;
import com.alpha.common.service.AppUpdateService;
import com.alpha.common.ui.activity.CommonWebViewActivity;
import com.alpha.common.ui.activity.redEnvelope.EnvelopeEntranceActivity;
import com.alpha.common.ui.fragment.chat.RedPacketDialogFragment;
import com.alpha.common.ui.fragment.homePage.HomeAnnouncementDialog;
import com.alpha.common.ui.fragment.homePage.HomeBannerFragment2;
import com.alpha.common.ui.fragment.homePage.HomeDataView;
import com.alpha.common.ui.fragment.homePage.HomeLotteryFragment;
import com.alpha.common.ui.fragment.homePage.HomePagePresenter;
import com.alpha.common.ui.fragment.homePage.LineSelectDialogFragment;
import com.alpha.common.ui.fragment.homePage.PlatformHomeFragment;
import com.alpha.common.ui.fragment.homePage.PromotionDialogFragment;
import com.alpha.origin.entity.betting.BetEntry;
import com.alpha.origin.entity.betting.LotteryGroup;
import com.alpha.origin.entity.chat.ChatMessage;
import com.alpha.origin.entity.chat.ChatRoom;
import com.alpha.origin.entity.charge.ChargeInfo;
import com.alpha.origin.entity.chess.ChessGameItem;
import com.alpha.origin.entity.helpCenter.LineInfo;
import com.alpha.origin.entity.homepage.Announcement;
import com.alpha.origin.entity.homepage.BankOption;
import com.alpha.origin.entity.homepage.Banner;
import com.alpha.origin.entity.homepage.BannerDetail;
import com.alpha.origin.entity.homepage.HomeCategory;
import com.alpha.origin.entity.homepage.HomeItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import core.AppConfig;
import dialog.ActionDialog;
import event.BalanceChangeEvent;
import event.CheckedChangeEvent;
import event.LineSwitchEvent;
import event.LoginEvent;
import event.NoticeBadgeEvent;
import event.RelinkEvent;
import util.DeviceUtils2;
import util.MoneyUtils;
import utils.ActivityNavigator;

/**
 * The home tab: the HomeDataView of HomePagePresenter, which runs the app's start (config, home
 * data, pop-ups, version, lines, IM). Banners and the notice go to HomeBannerFragment2, the
 * shortcuts to HomeCenterFragment, the hot lotteries to HomeLotteryFragment; the main screens
 * forward their events through the public methods below.
 */
public class HomeFragment extends BaseBindingFragment<FragmentHomeBinding> implements HomeDataView, LineSelectDialogFragment.LineDialogCallback {

    /** What the home tab tells its main screen. */
    public interface HomeCallback {
        void onTabVisibilityChanged(boolean hideAll);

        void onRefreshRequested();

        void onNetworkChanged(boolean isConnected, boolean isWifi);

        void onForegroundChanged(boolean isForeground);

        void onApkDownloaded(String filePath);

        void onApkDownloadFailed(String errorMessage);
    }

    private HomeCallback callback;
    /**
     * Created in initView and set to null in onDestroyView; event methods that can arrive when
     * there is no view check it first.
     */
    private HomePagePresenter presenter;
    /**
     * Replaced by a new fragment each time banners arrive, so it is the one that is in the banner
     * container.
     */
    private HomeBannerFragment2 banner;
    private HomeCenterFragment center;
    private HomeLotteryFragment lottery;
    private ChessPlatformAdapter chessAdapter;
    /**
     * The last notices received, kept so that each new banner fragment gets them too.
     */
    private List<Announcement> notices;
    /**
     * The update dialog on screen, if any, so that a second version notice does not open another
     * one over it.
     */
    private ActionDialog versionDialog;
    /**
     * Starts true and follows the last red-packet switch; it is applied again each time the
     * shortcut grid is rebuilt.
     */
    private boolean redPacketEnabled = true;
    /**
     * Not reset in onDestroyView, so a rebuilt view of the same fragment does not show the
     * promotion again.
     */
    private boolean promotionShown;

    public void setCallback(HomeCallback callback) {
        this.callback = callback;
    }

    @Override
    public FragmentHomeBinding inflateBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentHomeBinding.inflate(inflater, container, false);
    }

    @Override
    public void initView() {
        binding.loginPrompt.setOnClickListener(v -> ActivityNavigator.openLogin(requireContext()));
        // The lambda reads presenter only on a tap, and by then initView has set it below.
        binding.lineText.setOnClickListener(v -> presenter.setRefreshing(false));
        binding.redPacketGame.setOnClickListener(v -> startActivityByClass(EnvelopeEntranceActivity.class));
        chessAdapter = new ChessPlatformAdapter();
        // Four chess platforms to a row.
        binding.chessList.setLayoutManager(new GridLayoutManager(requireContext(), 4));
        binding.chessList.setAdapter(chessAdapter);
        // An empty banner list fills the slot until showHomeContent or showBanners brings real
        // banners.
        banner = HomeBannerFragment2.newInstance(new ArrayList<>());
        center = new HomeCenterFragment();
        lottery = new HomeLotteryFragment();
        // One transaction for all three. commit is asynchronous, so their views may not exist yet
        // when the presenter starts below, which is why later callbacks check getView.
        getChildFragmentManager().beginTransaction().replace(R.id.banner_container, banner)
                .replace(R.id.center_container, center).replace(R.id.lottery_container, lottery).commit();
        // Shows the stored balance or the login prompt before any reply comes.
        refreshBalance();
        // Created only after the binding and the child fragments are in place, since the view
        // methods it calls use them.
        presenter = new HomePagePresenter(requireContext(), this);
        // The start: config, item keys, home data, version check and languages; then the IM
        // account and its connection, and the API line list with the current line's timing.
        presenter.showProgress();
        presenter.refreshList();
        presenter.setButtonsVisible(true, true);
    }

    @Override
    public void onDestroyView() {
        // presenter.onDestroy runs before super tears the view down; the null then turns later
        // event calls into no-ops.
        presenter.onDestroy();
        presenter = null;
        super.onDestroyView();
    }

    /** Loads the home data again, in place. */
    public void refreshHome() {
        // isAdded also rules out calls after detach, when requireContext in refreshBalance would
        // throw.
        if (presenter != null && isAdded()) {
            presenter.showProgress();
            refreshBalance();
        }
    }

    public void onBalanceChange(BalanceChangeEvent event) {
        // Uses the balance the event carries instead of the stored one, and leaves the label alone
        // when signed out.
        if (binding != null && DeviceUtils2.isLoggedIn(requireContext())) {
            binding.balanceText.setText(getString(R.string.BALANCE_LABEL) + MoneyUtils.format(event.getBalance()));
        }
    }

    public void onCheckedChange(CheckedChangeEvent event) {
        refreshHome();
    }

    public void onLineSwitchChange(LineSwitchEvent event) {
        refreshHome();
        // The same call that the line dialog's save makes, so the new line is found and timed.
        if (presenter != null) {
            presenter.setButtonsVisible(true, true);
        }
    }

    /** Signed in or out: the home data again, and the IM account of who is signed in now. */
    public void onLoginChanged(LoginEvent event) {
        refreshHome();
        if (presenter != null) {
            // The event itself is never read, which is why onLogout and onRelinkEvent can pass
            // null.
            presenter.refreshList();
        }
    }

    public void onLogout() {
        // Signing out takes the same path as any login change, with a null event.
        onLoginChanged(null);
    }

    public void onNoticeBadgeChanged(NoticeBadgeEvent event) {
        if (binding != null) {
            // The count is written even when it is zero, e.g. 0 sets "0" and hides the badge,
            // while 3 shows "3".
            binding.noticeBadge.setText(String.valueOf(event.getCount()));
            ViewUtils.setVisible(binding.noticeBadge, event.getCount() > 0);
        }
    }

    public void onRelinkEvent(RelinkEvent event) {
        // A relink is handled like a change of who is signed in.
        onLoginChanged(null);
    }

    public void onVersionNotify() {
        // Ignored once the view is gone.
        if (presenter != null) {
            presenter.showEmptyState();
        }
    }

    private void showBannerList(ArrayList<Banner> banners) {
        banner = HomeBannerFragment2.newInstance(banners);
        // commitNowAllowingStateLoss puts the new banner in place at once, so that it can be
        // handed the notices below, and it does not throw if state is already saved.
        getChildFragmentManager().beginTransaction().replace(R.id.banner_container, banner).commitNowAllowingStateLoss();
        // Notices that came before these banners would otherwise be lost with the old fragment.
        if (notices != null) {
            banner.setNoticeText(notices);
        }
    }

    @Override
    public void showHomeContent(List<Banner> banners, List<HomeCategory> categories, boolean status1, boolean status2, boolean status3, String id, ArrayList<ChessGameItem> gameItems, String type, boolean isDownload) {
        hideLoading();
        hideNetworkError();
        // Copied into a new ArrayList for newInstance, and null becomes an empty list.
        showBannerList(banners == null ? new ArrayList<>() : new ArrayList<>(banners));
        // A null game list leaves the chess grid as it was, while an empty one hides it in
        // showChessGames.
        if (gameItems != null) {
            showChessGames(type, gameItems);
        }
        ArrayList<BetEntry> hot = new ArrayList<>();
        // Each category becomes one BetEntry; null categories give an empty hot group, which is
        // still passed on.
        for (HomeCategory category : categories == null ? Collections.<HomeCategory>emptyList() : categories) {
            BetEntry entry = new BetEntry();
            entry.setLotteryId(category.getLotteryId());
            entry.setLotteryName(category.getLotteryName());
            entry.setLotteryIcon(category.getLotteryIcon());
            entry.setCode(category.getLotteryCode());
            entry.setStatus(category.getStatus());
            hot.add(entry);
        }
        // All entries go into one group titled with hot_lotteries and are shown from index 0.
        LotteryGroup group = new LotteryGroup();
        group.setLotteryTypeName(getString(R.string.hot_lotteries));
        group.setLotteryList(hot);
        // Skipped when the lottery fragment's view is not made yet, e.g. a reply that beats the
        // first commit; that reply's lotteries are then not shown.
        if (lottery.getView() != null) {
            lottery.showLotteries(Collections.singletonList(group), 0);
        }
    }

    /** The shortcut grid again, so that it follows the switches the config just stored. */
    @Override
    public void setRedDotVisible(boolean visible, boolean isShow) {
        // A new grid loses any visibility changes made on the old one, so the red-packet switch is
        // applied again below.
        center = new HomeCenterFragment();
        // commitNow, so that center's view exists by the time setSearchEnabled looks for the
        // red-packet item.
        getChildFragmentManager().beginTransaction().replace(R.id.center_container, center).commitNowAllowingStateLoss();
        setSearchEnabled(redPacketEnabled);
    }

    @Override
    public void clearBadges() {
        ViewUtils.setVisible(binding.noticeBadge, false);
    }

    @Override
    public void showBannerDetail(BannerDetail detail) {
        ImageLoader.load(binding.cornerIcon, detail.getIcon(), R.drawable.placeholder_icon, requireContext());
        // A tap opens the detail's URL in the web view through showAnnouncement, which ignores an
        // empty URL.
        binding.cornerIcon.setOnClickListener(v -> showAnnouncement(detail.getUrl()));
    }

    @Override
    public void refreshBalance() {
        // The login state decides whether the balance or the prompt is shown; the amount is the
        // stored balance, with no request made.
        if (DeviceUtils2.isLoggedIn(requireContext())) {
            ViewUtils.setVisible(binding.loginPrompt, false);
            ViewUtils.setVisible(binding.balanceText, true);
            binding.balanceText.setText(getString(R.string.BALANCE_LABEL) + MoneyUtils.format(AppConfig.balance.get(requireContext())));
        } else {
            showLoginPrompt();
        }
    }

    /** The announcement pop-up. */
    @Override
    public void showSideMenu(List<Announcement> announcements) {
        // Skipped once state is saved, because showing a DialogFragment then would throw; that
        // announcement is dropped.
        if (!getChildFragmentManager().isStateSaved()) {
            HomeAnnouncementDialog dialog = HomeAnnouncementDialog.newInstance();
            dialog.setAnnouncements(announcements);
            dialog.show(getChildFragmentManager(), "home_announcement");
        }
    }

    /** The line list, with the current line selected. */
    @Override
    public void showHelpItems(ArrayList<LineInfo> items, int count) {
        if (!getChildFragmentManager().isStateSaved()) {
            LineSelectDialogFragment dialog = LineSelectDialogFragment.newInstance(items, count);
            // The dialog reports back through onLineSelected, onLinesSaved and onDialogDismissed.
            dialog.setCallback(this);
            dialog.show(getChildFragmentManager(), "home_lines");
        }
    }

    /** The picked line, or the timing of the selected one, goes to the label at once. */
    @Override
    public void onLineSelected(String lineName, long delyMillis) {
        showCountdown(lineName, delyMillis);
    }

    /** The dialog has saved the line: the presenter finds the line in use again and times it. */
    @Override
    public void onLinesSaved() {
        if (presenter != null) {
            presenter.setButtonsVisible(true, true);
        }
    }

    @Override
    public void onDialogDismissed() {
    }

    /** The unclaimed red packets of a room; a tap in the dialog claims or goes on to charge. */
    @Override
    public void showChatHistory(String id, List<ChatMessage> lists, String userName) {
        if (!getChildFragmentManager().isStateSaved()) {
            // The messages are copied into an ArrayList for newInstance, and the last argument is
            // an empty string.
            RedPacketDialogFragment dialog = RedPacketDialogFragment.newInstance(id, new ArrayList<>(lists), userName, "");
            // Taps in the dialog go to whichever shortcut grid fragment is current when it opens.
            dialog.setListener(center);
            dialog.show(getChildFragmentManager(), "home_red_packets");
        }
    }

    @Override
    public void hideLoading() {
        ViewUtils.setVisible(binding.loadingView, false);
    }

    @Override
    public void showChessGames(String title, ArrayList<ChessGameItem> items) {
        binding.chessTitle.setText(title);
        chessAdapter.setData(items);
        ViewUtils.setVisible(binding.chessList, !items.isEmpty());
        // The section stays up while either the chess list has items or the platform container
        // holds a view, e.g. an empty list with the platform home page added still shows it.
        ViewUtils.setVisible(binding.chessSection, !items.isEmpty() || binding.platformContainer.getChildCount() > 0);
    }

    @Override
    public void showBanners(ArrayList<HomeItem> banners) {
        ArrayList<Banner> list = new ArrayList<>();
        // Only the id, title, image and target URL are carried over from each HomeItem.
        for (HomeItem item : banners) {
            Banner b = new Banner();
            b.setId(item.getId());
            b.setTitle(item.getTitle());
            b.setImgUrl(item.getImgUrl());
            b.setTargetUrl(item.getTargetUrl());
            list.add(b);
        }
        // Goes through the same replace as showHomeContent, so the kept notices are applied again.
        showBannerList(list);
    }

    /** The server's languages; the one picked is kept as the selected language code. */
    @Override
    public void showRecommendList(List<BankOption> items, int dataType) {
        // dataType is the index checked at first, e.g. 1 checks the second name and -1 checks
        // none.
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.get(i).getName();
        }
        new AlertDialog.Builder(requireContext()).setSingleChoiceItems(names, dataType, (dialog, which) -> {
            AppConfig.selectedBankCode.set(items.get(which).getCode(), requireContext());
            dialog.dismiss();
        }).show();
    }

    @Override
    public void showNetworkError() {
        // Hides the spinner first, so the error and the loading view are never shown together.
        hideLoading();
        ViewUtils.setVisible(binding.errorText, true);
    }

    /** Chat switch, live and room switches, and the red-packet game switch. */
    @Override
    public void updateTabState(boolean disabled, boolean isLoading, boolean isHideProgress, boolean success) {
        // Only the last flag is used here; it shows or hides the red-packet game button.
        ViewUtils.setVisible(binding.redPacketGame, success);
    }

    /** The notices, shown running in the banner part. */
    @Override
    public void showHomeTabs(List<Announcement> tabs) {
        // Kept even when the banner has no view yet, so that showBannerList hands them to the next
        // banner.
        notices = tabs;
        if (banner.getView() != null) {
            banner.setNoticeText(tabs);
        }
    }

    @Override
    public void showChatMessage(String content, ChatRoom chatRoom) {
        showMessageDialog(content, chatRoom);
    }

    /** The promotion pop-up with the activity's picture, once per page. */
    @Override
    public void showAlert(String title, String message) {
        if (!promotionShown && !getChildFragmentManager().isStateSaved()) {
            promotionShown = true;
            PromotionDialogFragment dialog = new PromotionDialogFragment();
            Bundle args = new Bundle();
            // The title argument carries the picture's URL, passed under the key "url"; the
            // message is not used.
            args.putString("url", title);
            dialog.setArguments(args);
            dialog.show(getChildFragmentManager(), "home_promotion");
        }
    }

    @Override
    public void showMessageDialog(String message, ChatRoom chatRoom) {
        // A null room gives a dialog with no title, and the confirm button only closes it.
        new AlertDialog.Builder(requireContext()).setTitle(chatRoom == null ? null : chatRoom.getRoomName())
                .setMessage(message).setPositiveButton(R.string.confirm, null).show();
    }

    @Override
    public void showChatNotice(String content, ChatRoom chatRoom) {
        showMessageDialog(content, chatRoom);
    }

    /** A newer version: the update dialog, which only a forced update keeps from being put off. */
    @Override
    public void showNotice(boolean urgent, String messageText, String appUrl, String readText) {
        // A dismissed dialog no longer counts as showing, so the next notice gets through.
        if (versionDialog != null && versionDialog.isShowing()) {
            return;
        }
        ActionDialog dialog = new ActionDialog(requireContext());
        versionDialog = dialog;
        // A forced update can't be closed with back or an outside tap, and gets no later button
        // below.
        dialog.setCancelable(!urgent);
        dialog.setTitle(getString(R.string.update_dialog_title) + " " + messageText);
        dialog.setContent(readText);
        dialog.setPositiveButton(R.string.update_now, v -> {
            // The update starts with messageText and the URL, and then the dialog closes, forced
            // update or not.
            AppUpdateService.startUpdate(requireContext(), messageText, appUrl);
            dialog.dismiss();
        });
        if (!urgent) {
            dialog.setNegativeButton(R.string.update_later, v -> dialog.dismiss());
        }
        dialog.show();
    }

    @Override
    public void showAnnouncement(String url) {
        // A null or empty URL opens nothing.
        if (!TextUtils.isEmpty(url)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            startActivityWithBundle(CommonWebViewActivity.class, bundle);
        }
    }

    @Override
    public void showLoginPrompt() {
        ViewUtils.setVisible(binding.balanceText, false);
        ViewUtils.setVisible(binding.loginPrompt, true);
    }

    @Override
    public void hideNetworkError() {
        ViewUtils.setVisible(binding.errorText, false);
    }

    @Override
    public void showChargeResult(ChargeInfo info) {
        // The rate is turned to text with String.valueOf before formatting, so it is shown as is,
        // with no rounding.
        binding.chargeText.setText(getString(R.string.exchange_rate_format, info.getScur(), String.valueOf(info.getExchangeRate())));
        ViewUtils.setVisible(binding.chargeText, true);
    }

    /** The lower-right corner icon. */
    @Override
    public void setChargeVisible(boolean visible) {
        ViewUtils.setVisible(binding.cornerIcon, visible);
    }

    /** A configured game type shows the game section: the platform home page, whose platforms open their games. */
    @Override
    public void setHeaderVisible(String gameTypeConfig) {
        boolean shown = !TextUtils.isEmpty(gameTypeConfig);
        // Added only once; later calls find the fragment already in the container and leave it
        // alone.
        if (shown && getChildFragmentManager().findFragmentById(R.id.platform_container) == null) {
            getChildFragmentManager().beginTransaction().replace(R.id.platform_container, new PlatformHomeFragment()).commit();
        }
        // Hidden only when no type is configured and the chess list is empty.
        ViewUtils.setVisible(binding.chessSection, shown || chessAdapter.getItemCount() > 0);
    }

    /** The red-packet switch: the shortcut grid's red-packet entry goes when it is off. */
    @Override
    public void setSearchEnabled(boolean enabled) {
        redPacketEnabled = enabled;
        // An enabled switch changes nothing on the current grid; the value is stored for the next
        // rebuild, and without a grid view only the value changes.
        if (!enabled && center.getView() != null) {
            ViewUtils.setVisible(center.requireView().findViewById(R.id.red_packet_item), false);
        }
    }

    @Override
    public void scrollToTop() {
        binding.homeScroll.smoothScrollTo(0, 0);
    }

    /** The current line's name and its measured delay. */
    @Override
    public void showCountdown(String type, long time) {
        // type and time fill the two places of line_delay_format, e.g. the line name and the delay
        // that onLineSelected passed.
        binding.lineText.setText(getString(R.string.line_delay_format, type, time));
    }
}
