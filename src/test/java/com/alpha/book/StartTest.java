/*
 * Drives the path from the launcher to the main screen against a local GameServer, started before
 * each test and stopped after it. It covers which main activity the splash leads to under the
 * build settings and chat mode, a second launch on a running task, and the main screen's five
 * tabs. Each launch builds a new splash from launcherIntent and lets StartSupport.next run out its
 * 7-second timer.
 */
package com.alpha.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import app.personal.PersonalCenterFragment;

import com.alpha.book.ui.activity.MainActivityChat;
import com.alpha.book.ui.activity.MainActivityDF;
import com.alpha.book.ui.activity.MainActivityX;
import com.alpha.book.ui.activity.SplashActivity;
import com.alpha.book.ui.fragment.buyLottery.BuyLotteryFragment;
import com.alpha.book.ui.fragment.homePage.HomeFragment;
import com.alpha.common.ui.fragment.chat.ChatHomeFragment;
import com.flyco.tablayout.CommonTabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import core.AppConfig;
import server.GameServer;
import service.ServiceFragment;
import utils.PrefsUtils;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = StartSupport.startServer();
    }

    @After
    public void tearDown() {
        GameServer.stop();
    }

    @Test
    public void launcherLeadsToTheMainScreenTheBuildSettingPicks() throws Exception {
        Activity splash = StartSupport.controller(StartSupport.launcherIntent(context)).setup().get();
        assertTrue(splash instanceof SplashActivity);
        // With no build setting written, the splash picks MainActivityX.
        assertEquals(MainActivityX.class, StartSupport.next(splash).getClass());

        // Another build: the X setting off, the DF setting on.
        PrefsUtils.editor(context).putBoolean("isXBuild", false).putBoolean("isDfBuild", true).commit();
        // commit() writes synchronously, so this new splash already reads the DF setting.
        splash = StartSupport.controller(StartSupport.launcherIntent(context)).setup().get();
        // next consumes the latest started intent, which is this second splash's; the first one's
        // was consumed above.
        assertEquals(MainActivityDF.class, StartSupport.next(splash).getClass());
    }

    @Test
    public void chatModeLeadsToTheChatMainScreen() throws Exception {
        Activity splash = StartSupport.controller(StartSupport.launcherIntent(context)).setup().get();
        // The splash screen clears chat mode when it starts; it is set while the timer runs.
        AppConfig.chatModeEnabled.set(true, context);
        assertEquals(MainActivityChat.class, StartSupport.next(splash).getClass());
    }

    @Test
    public void secondLauncherStartOnARunningTaskFinishesAtOnce() throws Exception {
        ActivityController<Activity> second = StartSupport.controller(StartSupport.launcherIntent(context));
        // The activity is marked as not the task root before create, so its onCreate already sees
        // a running task.
        shadowOf(second.get()).setIsTaskRoot(false);
        Activity splash = second.create().get();
        assertTrue(splash.isFinishing());
        // Nothing is started within the 7 s, so next returns null.
        assertNull(StartSupport.next(splash));
    }

    @Test
    public void selectingEachTabShowsItsFragment() {
        // Built straight from MainActivityX, without the splash or the server's config.
        FragmentActivity main = Robolectric.buildActivity(MainActivityX.class).setup().get();
        CommonTabLayout tabs = StartSupport.tabBar(main.getWindow().getDecorView());
        Class<?>[] expected = {HomeFragment.class, BuyLotteryFragment.class, ServiceFragment.class, ChatHomeFragment.class, PersonalCenterFragment.class};
        // Checking the count first keeps selectTab from reaching for a tab index the bar does not
        // have.
        assertEquals(expected.length, tabs.getTabCount());
        // Tabs are tapped from the last down to the first, and each must show the fragment listed
        // at its own index.
        for (int i = expected.length - 1; i >= 0; i--) {
            assertEquals(expected[i], StartSupport.selectTab(main, tabs, i).getClass());
        }
    }
}
