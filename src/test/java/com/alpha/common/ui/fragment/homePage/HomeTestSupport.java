/*
 * Shared helpers for the home tests. start points the app at a GameServer on localhost and
 * initialises ApiClient; signIn registers an account over HTTP and stores its token; waitUntil
 * polls a condition while running the Robolectric main looper. Tests call start, or their own
 * set-up, before anything that uses the network, and call stop in their tear-down. RecordingView
 * is a HomeDataView that keeps the arguments of a few presenter calls in package-private fields
 * for tests to read, and ignores the rest.
 */
package com.alpha.common.ui.fragment.homePage;

import android.content.Context;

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
import com.alpha.origin.network.ApiClient;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import core.AppConfig;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import server.GameServer;

/** The home tests' set-up: the server stand-in, the app pointed at it, and a view that records what the presenter shows. */
final class HomeTestSupport {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private HomeTestSupport() {
    }

    static Context start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int port = GameServer.start();
        AppConfig.apiHost.set("http://127.0.0.1:" + port, context);
        ApiClient.init(context);
        return context;
    }

    static void stop() {
        GameServer.stop();
    }

    /** Registers a new account on the server stand-in and keeps its session as the app does. */
    static void signIn(Context context, String userCode) throws Exception {
        // Takes the port from GameServer.start, the same call start uses, and posts straight to
        // the register path with its own OkHttpClient rather than the app's client.
        int port = GameServer.start();
        String json = "{\"userCode\":\"" + userCode + "\",\"password\":\"abc12345\"}";
        Request request = new Request.Builder().url("http://127.0.0.1:" + port + "/book/api/v2/user/register")
                .post(RequestBody.create(json, MediaType.get("application/json"))).build();
        // try-with-resources closes the response. The token is read from data.token in the JSON
        // answer and saved in AppConfig.token, where the app keeps its session; an answer without
        // that field throws and fails the calling test.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
            AppConfig.token.set(answer.getAsJsonObject("data").get("token").getAsString(), context);
        }
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
        return waitUntil(condition, 5000);
    }

    /**
     * Uses a wall-clock deadline. Each round first runs all pending main-looper tasks so posted
     * callbacks land, then checks the condition, then sleeps 20 ms so background threads can
     * progress. With 5000 ms that is at most about 250 rounds. On timeout it returns false instead
     * of throwing, so callers assert on the result; a zero or negative millis never checks the
     * condition.
     */
    static boolean waitUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** What the presenter showed. */
    static final class RecordingView implements HomeDataView {
        /**
         * banners and categories are set by showHomeContent, which also increments
         * homeContentCount, so a test can tell how often the content was shown.
         */
        List<Banner> banners;
        List<HomeCategory> categories;
        int homeContentCount;
        /**
         * Set by showHomeTabs.
         */
        List<Announcement> notices;
        /**
         * Set by showSideMenu.
         */
        List<Announcement> bannerNotices;
        /**
         * updateVersion and updateForced are set by showNotice from its messageText and urgent
         * arguments.
         */
        String updateVersion;
        boolean updateForced;

        /**
         * Keeps only the banners and categories and counts the call; the other arguments are
         * dropped.
         */
        @Override
        public void showHomeContent(List<Banner>banners, List<HomeCategory> categories, boolean status1, boolean status2, boolean status3, String id, ArrayList<ChessGameItem> gameItems, String type, boolean isDownload) {
            this.banners = banners;
            this.categories = categories;
            homeContentCount++;
        }

        /**
         * The callbacks with empty bodies do nothing, so the presenter can call them freely
         * without changing what is recorded.
         */
        @Override
        public void setRedDotVisible(boolean visible, boolean isShow) {
        }

        @Override
        public void clearBadges() {
        }

        @Override
        public void showBannerDetail(BannerDetail detail) {
        }

        @Override
        public void refreshBalance() {
        }

        @Override
        public void showSideMenu(List<Announcement> announcements) {
            this.bannerNotices = announcements;
        }

        @Override
        public void showHelpItems(ArrayList<LineInfo> items, int count) {
        }

        @Override
        public void showChatHistory(String id, List<ChatMessage> lists, String userName) {
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public void showChessGames(String title, ArrayList<ChessGameItem> items) {
        }

        @Override
        public void showBanners(ArrayList<HomeItem> banners) {
        }

        @Override
        public void showRecommendList(List<BankOption> items, int dataType) {
        }

        @Override
        public void showNetworkError() {
        }

        @Override
        public void updateTabState(boolean disabled, boolean isLoading, boolean isHideProgress, boolean success) {
        }

        @Override
        public void showHomeTabs(List<Announcement> tabs) {
            this.notices = tabs;
        }

        @Override
        public void showChatMessage(String content, ChatRoom chatRoom) {
        }

        @Override
        public void showAlert(String title, String message) {
        }

        @Override
        public void showMessageDialog(String message, ChatRoom chatRoom) {
        }

        @Override
        public void showChatNotice(String content, ChatRoom chatRoom) {
        }

        /**
         * appUrl and readText are not kept.
         */
        @Override
        public void showNotice(boolean urgent, String messageText, String appUrl, String readText) {
            this.updateVersion = messageText;
            this.updateForced = urgent;
        }

        @Override
        public void showAnnouncement(String url) {
        }

        @Override
        public void showLoginPrompt() {
        }

        @Override
        public void hideNetworkError() {
        }

        @Override
        public void showChargeResult(ChargeInfo info) {
        }

        @Override
        public void setChargeVisible(boolean visible) {
        }

        @Override
        public void setHeaderVisible(String gameTypeConfig) {
        }

        @Override
        public void setSearchEnabled(boolean enabled) {
        }

        @Override
        public void scrollToTop() {
        }

        @Override
        public void showCountdown(String type, long time) {
        }
    }
}
