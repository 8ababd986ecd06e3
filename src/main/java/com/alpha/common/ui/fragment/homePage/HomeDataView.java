/*
 * Callbacks that a home-page screen implements so other code can push results into it: banners and
 * categories, announcements, help lines, chat history and notices, chess game lists, recommended
 * bank options and charge results. It also covers loading, error, alert, badge and scroll state.
 * Every method returns void, so data only flows into the view. The interface fixes no call order
 * and holds no state.
 */
package com.alpha.common.ui.fragment.homePage;

import com.alpha.origin.entity.chat.ChatMessage;
import com.alpha.origin.entity.chat.ChatRoom;
import com.alpha.origin.entity.charge.ChargeInfo;
import com.alpha.origin.entity.chess.ChessGameItem;
import com.alpha.origin.entity.helpCenter.LineInfo;
import com.alpha.origin.entity.homepage.Announcement;
import com.alpha.origin.entity.homepage.Banner;
import com.alpha.origin.entity.homepage.BankOption;
import com.alpha.origin.entity.homepage.BannerDetail;
import com.alpha.origin.entity.homepage.HomeCategory;
import com.alpha.origin.entity.homepage.HomeItem;

import java.util.ArrayList;
import java.util.List;

public interface HomeDataView {

    /**
     * Delivers the main content in one call: banner and category lists, three unnamed flags, an
     * id, a chess game list, a type string and a download flag.
     */
    void showHomeContent(List<Banner>banners, List<HomeCategory> categories, boolean status1, boolean status2, boolean status3, String id, ArrayList<ChessGameItem> gameItems, String type, boolean isDownload);

    void setRedDotVisible(boolean visible, boolean isShow);

    void clearBadges();

    void showBannerDetail(BannerDetail detail);

    void refreshBalance();

    void showSideMenu(List<Announcement> announcements);

    /**
     * count is passed apart from the list, so nothing here ties it to items.size().
     */
    void showHelpItems(ArrayList<LineInfo> items, int count);

    void showChatHistory(String id, List<ChatMessage> lists, String userName);

    void hideLoading();

    void showChessGames(String title, ArrayList<ChessGameItem> items);

    void showBanners(ArrayList<HomeItem> banners);

    void showRecommendList(List<BankOption> items, int dataType);

    void showNetworkError();

    void updateTabState(boolean disabled, boolean isLoading, boolean isHideProgress, boolean success);

    void showHomeTabs(List<Announcement> tabs);

    void showChatMessage(String content, ChatRoom chatRoom);

    void showAlert(String title, String message);

    void showMessageDialog(String message, ChatRoom chatRoom);

    void showChatNotice(String content, ChatRoom chatRoom);

    void showNotice(boolean urgent, String messageText, String appUrl, String readText);

    void showAnnouncement(String url);

    void showLoginPrompt();

    /**
     * Counterpart of showNetworkError; nothing in this interface pairs the two calls.
     */
    void hideNetworkError();

    void showChargeResult(ChargeInfo info);

    void setChargeVisible(boolean visible);

    void setHeaderVisible(String gameTypeConfig);

    void setSearchEnabled(boolean enabled);

    void scrollToTop();

    /**
     * time is a long whose unit this interface does not fix.
     */
    void showCountdown(String type, long time);
}
