/*
 * Hosts ExpandableLotteryFragment in a bare FragmentActivity and checks the lottery hall against
 * the types the server returns: three types shown as pager pages and as tabs in a grid list.
 * openHall fills the shared activity, pager and tabs fields, so each test calls it before using
 * them, and after any sign-in it needs. The RecyclerViews are measured and laid out by hand
 * because the tests need their view holders, which exist only after a layout pass.
 */
package com.alpha.common.ui.fragment.homePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.ixmefen.PlayedRecentlyRepositoryFactory;

import com.alpha.book.R;
import com.alpha.common.ui.activity.betting.BettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import io.reactivex.rxjava3.schedulers.Schedulers;
import server.HomePaths;

/** The lottery hall tab: the types from the server stand-in as tabs over pages of lotteries. */
@RunWith(RobolectricTestRunner.class)
public class LotteryHallTest {

    private FragmentActivity activity;
    private ViewPager pager;
    private RecyclerView tabs;

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = HomeTestSupport.start();
    }

    /** The hall tab as the main screen holds it: types from the server as tabs over their pages. */
    private void openHall() throws Exception {
        // setup brings the activity to resumed. commitNow adds the fragment synchronously, so its
        // views can be found right after.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
        ExpandableLotteryFragment hall = new ExpandableLotteryFragment();
        Bundle args = new Bundle();
        args.putInt("position", 0);
        hall.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, hall).commitNow();
        pager = activity.findViewById(R.id.view_pager);
        tabs = activity.findViewById(R.id.grid_list);
        // The pages come from the server, so the helper waits until the adapter holds at least
        // one.
        assertTrue(HomeTestSupport.waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0));
    }

    @After
    public void tearDown() {
        HomeTestSupport.stop();
    }

    @Test
    public void theHallShowsOneTabAndOnePagePerLotteryType() throws Exception {
        openHall();
        // Three types give three pages and three tabs, with page titles in the server's order.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("时时彩", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("北京赛车", pager.getAdapter().getPageTitle(1).toString());
        assertEquals(3, tabs.getAdapter().getItemCount());
    }

    @Test
    public void aTappedTabShowsItsPageAndATappedLotteryOpensBetting() throws Exception {
        openHall();
        // The tab list is measured 1080 wide and laid out 400 tall so its holders exist. Tapping
        // tab 1 must then switch the pager to page 1.
        tabs.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        tabs.layout(0, 0, 1080, 400);
        tabs.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(HomeTestSupport.waitUntil(() -> pager.getCurrentItem() == 1));

        // instantiateItem hands back the fragment of page 1, the second type, which holds a single
        // lottery.
        BettingListFragment page = (BettingListFragment) pager.getAdapter().instantiateItem(pager, 1);
        RecyclerView lotteries = page.requireView().findViewById(R.id.recycler_view);
        lotteries.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        lotteries.layout(0, 0, 1080, 1920);
        assertEquals(1, lotteries.getAdapter().getItemCount());
        lotteries.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Runs the work the click posted before the started intent is read.
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(BettingActivity.class.getName(), started.getComponent().getClassName());
        // The extras carry id 2 and code pk10, matching the link 2,pk10,1 looked for among the
        // recent rows below.
        assertEquals("2", started.getStringExtra("id"));
        assertEquals("pk10", started.getStringExtra("code"));
        // The opened lottery is kept as recently played (Room outlives a test: look for this row only).
        assertTrue(HomeTestSupport.waitUntil(() -> PlayedRecentlyRepositoryFactory.create(context).getPlayedRecently()
                .subscribeOn(Schedulers.io()).blockingGet().stream().anyMatch(e -> "2,pk10,1".equals(e.getLink())), 20000));
    }

    @Test
    public void aLongPressedLotteryIsSavedAsFavourite() throws Exception {
        // Signing in before opening the hall makes the long press save the favourite under
        // hallfav.
        HomeTestSupport.signIn(context, "hallfav");
        openHall();
        BettingListFragment page = (BettingListFragment) pager.getAdapter().instantiateItem(pager, 0);
        RecyclerView lotteries = page.requireView().findViewById(R.id.recycler_view);
        lotteries.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        lotteries.layout(0, 0, 1080, 1920);
        // Long-pressing the first lottery of page 0 saves it, so the server's favourites for
        // hallfav must start with 1,cqssc,1.
        lotteries.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        assertTrue(HomeTestSupport.waitUntil(() -> !HomePaths.favouritesOf("hallfav").isEmpty()));
        assertEquals("1,cqssc,1", HomePaths.favouritesOf("hallfav").get(0).get("link").getAsString());
    }
}
