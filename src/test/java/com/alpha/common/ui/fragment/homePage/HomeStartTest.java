/*
 * Drives the app from its launcher through Robolectric against a GameServer on localhost, and
 * checks what the home tab and the screens reached from it show. Each test gets a context from
 * StartSupport.startServer, opens the main screen and picks tabs through StartSupport. It then
 * polls with HomeTestSupport.waitUntil, which runs the main looper between checks, because server
 * answers arrive asynchronously. The line tests read the stored AppConfig values (apiHost,
 * serverUrl, apiLineUrls) alongside the label, so the view and the saved state are held to the
 * same line. tearDown stops the server after every test.
 */
package com.alpha.common.ui.fragment.homePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alpha.book.R;
import com.alpha.book.StartSupport;
import com.alpha.book.ui.activity.register.RegisterActivity;
import com.alpha.book.ui.fragment.homePage.HomeFragment;
import com.alpha.common.ui.activity.personalCenter.setting.LineSwitchActivity;
import com.alpha.origin.network.ApiClient;
import com.flyco.tablayout.CommonTabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import core.AppConfig;
import io.rong.imlib.RongIMClient;
import server.GameServer;

/** From the launcher: the home tab the start fills from the server stand-in, and the screens its set-up feeds. */
@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {

    /**
     * Runs after every test, passed or failed, so no test leaves its server running for the next
     * one.
     */
    @After
    public void tearDown() {
        HomeTestSupport.stop();
    }

    /**
     * Counts the pages in the fragment's view_pager. A missing adapter counts as 0 instead of
     * throwing, so the value can be polled while the page is still loading.
     */
    private static int pages(Fragment page) {
        ViewPager pager = page.requireView().findViewById(R.id.view_pager);
        return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    /** From the launcher: the main screen's home tab. */
    private static HomeFragment homeTab(Context context) throws Exception {
        // mainScreen launches from the launcher and returns the screen that follows the splash.
        // selectTab with index 0 picks the first tab of the bar found in the window's decor view
        // and returns its fragment, cast here to HomeFragment.
        FragmentActivity main = (FragmentActivity) StartSupport.mainScreen(context);
        return (HomeFragment) StartSupport.selectTab(main, StartSupport.tabBar(main.getWindow().getDecorView()), 0);
    }

    /** The home's line label shows the delay of the line the requests use, the one the server served. */
    @Test
    public void theLineLabelShowsTheDelayOfTheLineInUse() throws Exception {
        Context context = StartSupport.startServer();
        HomeFragment home = homeTab(context);
        TextView label = home.requireView().findViewById(R.id.line_text);
        // The label is filled only after the line's delay is measured, so the test polls for up to
        // ten seconds. The pattern needs the first line's name, a space, one or more digits and
        // then ms; a label ending in 37ms matches.
        assertTrue(HomeTestSupport.waitUntil(() -> label.getText().toString().matches("线路一 \\d+ms"), 10000));
        // The line shown is the configured one: the serverUrl saved as in use must equal apiHost.
        assertEquals(AppConfig.apiHost.get(context), AppConfig.serverUrl.get(context));
    }

    /** The home's line dialog: the other line picked and the dialog closed, requests and the label go to it, and a new start keeps it. */
    @Test
    public void theLinePickedInTheHomeDialogIsTheLineInUseAndANewStartKeepsIt() throws Exception {
        Context context = StartSupport.startServer();
        HomeFragment home = homeTab(context);
        TextView label = home.requireView().findViewById(R.id.line_text);
        assertTrue(HomeTestSupport.waitUntil(() -> label.getText().toString().matches("线路一 \\d+ms"), 10000));
        // Tapping the label posts the dialog. Idling the main looper commits it, so it can then be
        // found by its tag in the child fragment manager.
        label.performClick();
        ShadowLooper.idleMainLooper();
        LineSelectDialogFragment dialog = (LineSelectDialogFragment) home.getChildFragmentManager().findFragmentByTag("home_lines");
        RecyclerView list = dialog.requireView().findViewById(R.id.recycler_view);
        // The dialog's list fills asynchronously. Two rows means both lines are bound, and row 1
        // is the second line.
        assertTrue(HomeTestSupport.waitUntil(() -> list.getChildCount() == 2));
        list.getChildAt(1).performClick();
        // Picking a row is not enough on its own: the confirm button applies the choice, after
        // which the label must name the second line.
        dialog.requireView().findViewById(R.id.confirm_button).performClick();
        assertTrue(HomeTestSupport.waitUntil(() -> label.getText().toString().matches("线路二 \\d+ms"), 10000));
        // The line saved as in use must be one of the stored lines and differ from apiHost. It
        // must also be the base URL ApiClient builds with a null first argument, so requests
        // follow the pick.
        String second = AppConfig.serverUrl.get(context);
        assertTrue(AppConfig.apiLineUrls.get(context).contains(second));
        assertFalse(second.equals(AppConfig.apiHost.get(context)));
        assertEquals(second, ApiClient.buildBaseUrl(null, context));

        // Calling homeTab again launches the main screen anew from the launcher. Its fresh label
        // must still show the second line and serverUrl must be unchanged, so the choice survives
        // a new start.
        TextView label2 = homeTab(context).requireView().findViewById(R.id.line_text);
        assertTrue(HomeTestSupport.waitUntil(() -> label2.getText().toString().matches("线路二 \\d+ms"), 10000));
        assertEquals(second, AppConfig.serverUrl.get(context));
    }

    @Test
    public void theHomeTabShowsTheSeedAndTheStartSetsUpTheApp() throws Exception {
        Context context = StartSupport.startServer();
        // Walks the launch by hand: the splash is set up from the launcher intent,
        // StartSupport.next gives the main screen it starts, and the tab bar is taken from that
        // screen's window.
        Activity splash = StartSupport.controller(StartSupport.launcherIntent(context)).setup().get();
        FragmentActivity main = (FragmentActivity) StartSupport.next(splash);
        CommonTabLayout tabs = StartSupport.tabBar(main.getWindow().getDecorView());

        // a fresh install opens the register screen from the account tab
        Fragment account = StartSupport.selectTab(main, tabs, 4);
        account.requireView().findViewById(R.id.register_button).performClick();
        // Robolectric only records a started activity, so the register screen is built and set up
        // from the intent recorded on the main screen.
        Activity register = StartSupport.controller(shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(register instanceof RegisterActivity);
        // A freshly opened register screen shows the default area code.
        assertEquals("+86", ((TextView) register.findViewById(R.id.area_code_text)).getText().toString());

        // the home tab: banners, the running notice, the hot lotteries and the announcement pop-up
        HomeFragment home = (HomeFragment) StartSupport.selectTab(main, tabs, 0);
        ViewPager banners = home.requireView().findViewById(R.id.bannerPager);
        // Two banners come from the server. The test has to wait because the adapter is filled
        // only after the home data arrives.
        assertTrue(HomeTestSupport.waitUntil(() -> banners.getAdapter().getCount() == 2, 10000));
        TextView notice = home.requireView().findViewById(R.id.noticeView);
        assertTrue(HomeTestSupport.waitUntil(() -> notice.getText().toString().contains("欢迎光临，祝您游戏愉快"), 10000));
        ViewPager hot = home.requireView().findViewById(R.id.view_pager);
        // The hot-lottery pager is read without waiting; by the time banners and notice have
        // shown, its first title and three lotteries are expected. instantiateItem hands back the
        // fragment of page 0.
        assertEquals("热门彩票", hot.getAdapter().getPageTitle(0).toString());
        RecyclerView lotteries = ((Fragment) hot.getAdapter().instantiateItem(hot, 0)).requireView().findViewById(R.id.lottery_list);
        assertEquals(3, lotteries.getAdapter().getItemCount());
        // The announcement dialog is added under its tag once the announcements load; it must then
        // be present and showing.
        assertTrue(HomeTestSupport.waitUntil(() -> home.getChildFragmentManager().findFragmentByTag("home_announcement") != null, 10000));
        HomeAnnouncementDialog announcements = (HomeAnnouncementDialog) home.getChildFragmentManager().findFragmentByTag("home_announcement");
        assertTrue(announcements.getDialog().isShowing());
        // the IM is connected with the token and app key the server handed out
        assertTrue(HomeTestSupport.waitUntil(() -> RongIMClient.getInstance().isConnected(), 10000));

        // the lottery hall keeps its list when the user goes to the home tab and back
        Fragment hall = StartSupport.selectTab(main, tabs, 1);
        // The hall's three pages must load first. Switching to home and back must return the same
        // fragment instance with its pages intact, so the hall is not rebuilt.
        assertTrue(HomeTestSupport.waitUntil(() -> pages(hall) == 3, 10000));
        StartSupport.selectTab(main, tabs, 0);
        assertEquals(hall, StartSupport.selectTab(main, tabs, 1));
        assertEquals(3, pages(hall));

        // settings' line switch lists the lines the server gave
        String line = "http://127.0.0.1:" + GameServer.start();
        assertTrue(HomeTestSupport.waitUntil(() -> AppConfig.apiLineUrls.get(context).size() == 2 && AppConfig.apiLineUrls.get(context).contains(line), 10000));
        // From the account tab to settings to the line switch screen, each next activity is built
        // from the intent recorded on the screen that started it.
        StartSupport.selectTab(main, tabs, 4).requireView().findViewById(R.id.setting_button).performClick();
        Activity settings = StartSupport.controller(shadowOf(main).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.line_switch_item).performClick();
        LineSwitchActivity lines = (LineSwitchActivity) StartSupport.controller(shadowOf(settings).getNextStartedActivity()).setup().get();
        LineSelectDialogFragment dialog = (LineSelectDialogFragment) lines.getSupportFragmentManager().findFragmentByTag("line_switch");
        RecyclerView list = dialog.requireView().findViewById(R.id.recycler_view);
        // The line switch dialog lists both lines straight away, and the screen stays open instead
        // of finishing.
        assertEquals(2, list.getAdapter().getItemCount());
        assertFalse(lines.isFinishing());
    }
}
