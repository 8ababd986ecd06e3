/*
 * Drives the wealth screens through Robolectric against a local GameServer, starting from the
 * account that WealthTestSupport.start creates, with the strategy and info-group flags switched
 * on. Robolectric records a started activity instead of launching it, so each next screen is built
 * by hand from the Intent the previous one started. Server answers arrive off the main thread, so
 * every check on loaded text or list size first waits in idleUntil. Most tests set guideShown
 * first so that the first-use guide dialog does not cover the screen; the guide test leaves it
 * unset so that the dialog appears.
 */
package com.alpha.common.ui.activity.yubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alpha.book.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import core.AppConfig;
import server.GameServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WealthTest {

    /**
     * Application context returned by start(); the AppConfig values the tests set and read are
     * stored through it.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = WealthTestSupport.start();
        // Both flags are switched on for every test, before any activity in that test is built.
        AppConfig.financialStrategyEnabled.set(true, context);
        AppConfig.infoGroupEnabled.set(true, context);
    }

    @After
    public void tearDown() {
        // Stops the server that setUp started, so no server is left running into the next test.
        GameServer.stop();
    }

    /** The wealth hub's strategy entry opens the strategy screen, which shows the holder's totals. */
    @Test
    public void wealthShowsTotalAmountAndExpectedProfit() throws InterruptedException {
        AppConfig.guideShown.set(true, context);
        // setup() runs create, start and resume, so the hub's views exist before the click.
        FinancialManagementActivity hub = Robolectric.buildActivity(FinancialManagementActivity.class).setup().get();
        hub.findViewById(R.id.strategyEntry).performClick();
        // The click only records the Intent; the strategy screen is then built from that Intent.
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(FinancialStrategyActivity.class.getName(), next.getComponent().getClassName());
        FinancialStrategyActivity screen = Robolectric.buildActivity(FinancialStrategyActivity.class, next).setup().get();
        TextView total = screen.findViewById(R.id.tvTotalAmount);
        // The totals arrive asynchronously, and a non-empty total text means the answer has been
        // shown. A fresh trial account holds nothing, so both values read 0.00.
        WealthTestSupport.idleUntil(() -> total.length() > 0);
        assertEquals("总金额：0.00", total.getText().toString());
        assertEquals("预计盈利：0.00", ((TextView) screen.findViewById(R.id.tvTotalEstProfit)).getText().toString());
    }

    /** A strategy bought from the list shows in the totals and under my holding. */
    @Test
    public void boughtStrategyShowsInHoldingsAndTotals() throws InterruptedException {
        AppConfig.guideShown.set(true, context);
        FinancialStrategyActivity screen = Robolectric.buildActivity(FinancialStrategyActivity.class).setup().get();
        // Page 0 of the pager holds the strategies on offer and page 1 the holder's own holdings;
        // see pageList.
        RecyclerView offers = (RecyclerView) pageList(screen, 0);
        WealthTestSupport.idleUntil(() -> offers.getAdapter().getItemCount() > 0);
        // The list must be measured and laid out before getChildAt(0) returns a row, because a
        // RecyclerView creates no child views without a layout pass.
        offers.measure(0, 0);
        offers.layout(0, 0, 1080, 1920);
        offers.getChildAt(0).findViewById(R.id.btnAction).performClick();
        Intent buy = shadowOf(screen).getNextStartedActivity();
        // The first offer's button passes its strategy id to the buy screen; S7 is the id the
        // server lists first.
        assertEquals("S7", buy.getStringExtra("id"));

        // 1000 is within the trial balance of 2000 and above the 100 minimum checked in the
        // refusal test, so the purchase goes through and the buy screen finishes.
        BuyStrategyActivity buyScreen = buy(buy, "1000");
        WealthTestSupport.idleUntil(buyScreen::isFinishing);
        assertTrue(buyScreen.isFinishing());

        TextView total = screen.findViewById(R.id.tvTotalAmount);
        // The strategy screen stays open under the buy screen, and waiting for the exact text
        // gives its totals time to refresh after the purchase.
        WealthTestSupport.idleUntil(() -> total.getText().toString().equals("总金额：1000.00"));
        assertEquals("总金额：1000.00", total.getText().toString());
        // 1000 at the 7-day strategy's cycle rate of 0.14%.
        assertEquals("预计盈利：1.40", ((TextView) screen.findViewById(R.id.tvTotalEstProfit)).getText().toString());
        // The bought strategy now appears in page 1's list under the name the server gives it.
        RecyclerView mine = (RecyclerView) pageList(screen, 1);
        WealthTestSupport.idleUntil(() -> mine.getAdapter().getItemCount() > 0);
        mine.measure(0, 0);
        mine.layout(0, 0, 1080, 1920);
        assertEquals("稳健7天", ((TextView) mine.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
    }

    /** The guide opens on first use, closes from its last page's button, and does not open again. */
    @Test
    public void guideShowsOnceOnFirstUse() throws InterruptedException {
        // guideShown is not set here, so after the looper runs, this first screen shows the guide
        // under the tag "guide".
        FinancialStrategyActivity first = Robolectric.buildActivity(FinancialStrategyActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        GuideDialogFragment guide = (GuideDialogFragment) first.getSupportFragmentManager().findFragmentByTag("guide");
        assertNotNull(guide);
        ViewPager pages = guide.getView().findViewById(R.id.guidePager);
        // The skip button is looked up on the page at index 2, the last page, after the pager has
        // settled on it.
        pages.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        pages.getChildAt(2).findViewById(R.id.guideSkip).performClick();
        ShadowLooper.idleMainLooper();
        // Closing the guide stores guideShown and removes the fragment, so a second screen built
        // in the same test finds no guide.
        assertTrue(AppConfig.guideShown.get(context));
        assertNull(first.getSupportFragmentManager().findFragmentByTag("guide"));

        FinancialStrategyActivity again = Robolectric.buildActivity(FinancialStrategyActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("guide"));
    }

    /** Below the strategy's minimum, or not a number, the screen refuses with its own message; more than the balance, the server's. */
    @Test
    public void amountBelowMinimumOrAboveBalanceIsRefused() throws InterruptedException {
        AppConfig.guideShown.set(true, context);
        Intent intent = new Intent(context, BuyStrategyActivity.class).putExtra("id", "S7");
        // 99 is below the strategy's 100 minimum, so the toast comes from the screen's own check
        // and can be read at once, with no waiting.
        BuyStrategyActivity screen = buy(intent, "99");
        assertEquals("输入金额至少须为100.0", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.etAmount)).setText("1..0");
        // "1..0" does not parse as a number and gets a different message from the one for an
        // amount that is too small.
        screen.findViewById(R.id.btnBuy).performClick();
        assertEquals("请输入不小于100.0元的正确金额", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.etAmount)).setText("5000");
        // 5000 passes both local checks but exceeds the 2000 trial balance, so the refusal is the
        // server's answer, which arrives later. The screen stays open.
        screen.findViewById(R.id.btnBuy).performClick();
        WealthTestSupport.idleUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    /** Opens the buy screen, waits for the strategy, enters the amount and presses buy. */
    private static BuyStrategyActivity buy(Intent intent, String amount) throws InterruptedException {
        // The buy screen loads its strategy by the id extra, and the amount is entered only once
        // the cycle-rate text is filled, that is, once the strategy's data has been shown.
        BuyStrategyActivity screen = Robolectric.buildActivity(BuyStrategyActivity.class, intent).setup().get();
        TextView rate = screen.findViewById(R.id.tvCycleRate);
        WealthTestSupport.idleUntil(() -> rate.length() > 0);
        ((EditText) screen.findViewById(R.id.etAmount)).setText(amount);
        screen.findViewById(R.id.btnBuy).performClick();
        return screen;
    }

    /**
     * Reaches a page's RecyclerView through the fragment that the adapter's getItem returns for
     * that position, so it needs that fragment to have a view already.
     */
    private static android.view.View pageList(FinancialStrategyActivity screen, int page) {
        ViewPager pager = screen.findViewById(R.id.viewPager);
        return ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.recyclerView);
    }
}
