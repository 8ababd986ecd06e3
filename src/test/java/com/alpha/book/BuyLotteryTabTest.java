package com.alpha.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alpha.book.ui.activity.MainActivityX;
import com.alpha.book.ui.fragment.buyLottery.BuyLotteryFragment;
import com.alpha.common.ui.activity.allLottery.AllLotteryActivityDF;
import com.flyco.tablayout.CommonTabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import server.GameServer;

/** The main screen's lottery tab and the all-lotteries screen: the hall's types from the server stand-in as pages. */
@RunWith(RobolectricTestRunner.class)
public class BuyLotteryTabTest {

    @After
    public void tearDown() {
        GameServer.stop();
    }

    @Test
    public void theLotteryTabShowsTheHallByType() throws Exception {
        StartSupport.startServer();
        FragmentActivity main = Robolectric.buildActivity(MainActivityX.class).setup().get();
        CommonTabLayout tabs = StartSupport.tabBar(main.getWindow().getDecorView());
        // Tab 1 must hold a BuyLotteryFragment, or this cast throws.
        BuyLotteryFragment tab = (BuyLotteryFragment) StartSupport.selectTab(main, tabs, 1);
        ViewPager pager = tab.requireView().findViewById(R.id.view_pager);
        // The adapter is null or empty until the hall answer arrives and is handled on the main
        // looper.
        for (int i = 0; i < 250 && (pager.getAdapter() == null || pager.getAdapter().getCount() == 0); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("六合彩", pager.getAdapter().getPageTitle(2).toString());
    }

    @Test
    public void theNextArrowStepsOnFromThePageSwipedTo() throws Exception {
        // the compact edition shows the hall's types as a row between a previous and a next arrow
        utils.PrefsUtils.editor(StartSupport.startServer()).putBoolean("isCompactMode", true).commit();
        FragmentActivity main = Robolectric.buildActivity(MainActivityX.class).setup().get();
        BuyLotteryFragment tab = (BuyLotteryFragment) StartSupport.selectTab(main, StartSupport.tabBar(main.getWindow().getDecorView()), 1);
        ViewPager pager = tab.requireView().findViewById(R.id.view_pager);
        // Waits for at least three pages, because the test steps from page 1 to page 2.
        for (int i = 0; i < 250 && (pager.getAdapter() == null || pager.getAdapter().getCount() < 3); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // a swipe to the second type, then the next arrow
        pager.setCurrentItem(1);
        // Idling lets the pager's page-change handling run before the arrow is checked.
        ShadowLooper.idleMainLooper();
        View next = tab.requireView().findViewById(R.id.next_button);
        assertTrue(next.isShown());
        next.performClick();
        ShadowLooper.idleMainLooper();
        // Page 2 proves the arrow steps on from the swiped-to page 1 and not from a page index it
        // kept earlier.
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void theAllLotteriesScreenShowsTheHallAtOnce() throws Exception {
        StartSupport.startServer();
        FragmentActivity screen = Robolectric.buildActivity(AllLotteryActivityDF.class).setup().get();
        ViewPager pager = screen.findViewById(R.id.view_pager);
        for (int i = 0; i < 250 && (pager.getAdapter() == null || pager.getAdapter().getCount() == 0); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(3, pager.getAdapter().getCount());
    }
}
