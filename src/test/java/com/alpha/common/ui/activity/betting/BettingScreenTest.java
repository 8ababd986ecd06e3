/*
 * Opens BettingActivity for lottery 1 (code "ssc") through Robolectric on an account
 * PaymentTestSupport has created and funded with 100, then works the real views: it taps balls and
 * buttons, idles the main looper and checks toasts, started activities and the bet count. The slip
 * the bet button starts is built as its own BettingSlipsActivity from that intent, so confirming
 * it places real orders on the same account and the balance can be checked against the stakes. The
 * chase tests also read the resulting orders back from the record screen through
 * RecordTestSupport.
 */
package com.alpha.common.ui.activity.betting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.common.ui.activity.bettingSlips.BettingSlipsActivity;
import com.alpha.common.ui.activity.dragon.DragonActivity;
import com.alpha.common.ui.activity.personalCenter.gameRule.GameRuleActivity;
import com.alpha.common.ui.activity.personalCenter.takeCash.PaymentTestSupport;
import com.alpha.common.ui.activity.trend.TrendActivity;

import app.lottery.order.RecordTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** The bet screen as the lottery hall opens it (lottery 1, a ssc), against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BettingScreenTest {

    /**
     * Kept so tearDown can take the screen through pause, stop and destroy before the server is
     * stopped.
     */
    private ActivityController<BettingActivity> controller;
    private BettingActivity activity;

    @Before
    public void setUp() throws Exception {
        // A name ending in part of nanoTime, reduced to at most six digits, makes each setUp's
        // account name differ from those of earlier runs.
        PaymentTestSupport.start("bs" + System.nanoTime() % 1000000, "123456");
        // Every balance expected below is counted down from this 100.
        PaymentTestSupport.fund("100", null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BettingActivity.class);
        intent.putExtra("id", "1");
        intent.putExtra("pic", "");
        intent.putExtra("code", "ssc");
        intent.putExtra("status", "1");
        controller = Robolectric.buildActivity(BettingActivity.class, intent).setup();
        activity = controller.get();
        // setUp fails unless the play's rows are bound within waitFor's bound.
        assertTrue(waitFor(() -> rows() != null && rows().getChildCount() > 0));
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        PaymentTestSupport.stop();
    }

    /**
     * Idles the main looper and sleeps 20 ms for up to 500 rounds, about ten seconds, then returns
     * one last evaluation so the caller can assert on it.
     */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    /** The play's rows of balls, laid out so the list binds them. */
    private RecyclerView rows() {
        // The decor view is measured and laid out at exactly 1080 by 1920 on every call, because a
        // RecyclerView binds its rows only during layout; without this getChildCount stays 0 and
        // findViewHolderForAdapterPosition returns null.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        View container = activity.findViewById(R.id.bet_container);
        // Null until bet_container has been inflated, which waitFor treats as not ready yet.
        return container == null ? null : container.findViewById(R.id.recycler_view);
    }

    private void pick(int row, int ball) {
        // The row is an adapter position and the ball a child index in that row's ball_grid; the
        // click goes to the ball's inner container view, and a row that is not bound yet throws a
        // NullPointerException.
        ViewGroup balls = rows().findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.ball_grid);
        balls.getChildAt(ball).findViewById(R.id.container).performClick();
        ShadowLooper.idleMainLooper();
    }

    private String betCount() {
        // The text begins with the count, so callers test it with startsWith.
        return ((TextView) activity.findViewById(R.id.bet_count_text)).getText().toString();
    }

    private Class<?> started() {
        // Each started intent is consumed when read, so consecutive calls see consecutive starts;
        // null means nothing was started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : shadowOf(next).getIntentClass();
    }

    /** Picks one ball of the first row, stakes 2 and opens the slip the bet button starts. */
    private Activity slipOfOneBallAtTwo() throws InterruptedException {
        // Ball 3 of the first row alone is one bet.
        pick(0, 3);
        assertTrue(waitFor(() -> betCount().startsWith("1")));
        ((EditText) activity.findViewById(R.id.amount_input)).setText("2");
        activity.findViewById(R.id.bet_button).performClick();
        ShadowLooper.idleMainLooper();
        // The bet button opens the slip for a result, so the for-result queue is read rather than
        // the plain one.
        Intent slip = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BettingSlipsActivity.class, shadowOf(slip).getIntentClass());
        return Robolectric.buildActivity(BettingSlipsActivity.class, slip).setup().get();
    }

    /** Confirms the slip: the order is placed and the balance falls to the amount given. */
    private void confirm(Activity slips, String balance) throws Exception {
        slips.findViewById(R.id.btn_confirm).performClick();
        assertTrue(waitFor(() -> ShadowToast.showedToast("投注成功")));
        // compareTo ignores scale, so "98" equals a balance reported as "98.00".
        assertEquals(0, new BigDecimal(balance).compareTo(new BigDecimal(PaymentTestSupport.balance())));
    }

    @Test
    public void aBallAndAnAmountConfirmedOnTheSlipPlacesTheBetAndTheBalanceFalls() throws Exception {
        // One bet at 2 leaves 100 − 2 = 98.
        confirm(slipOfOneBallAtTwo(), "98");
    }

    @Test
    public void aChaseFromTheFollowButtonPlacesOneOrderAtThePanelsMultiple() throws Exception {
        View panel = activity.findViewById(R.id.limit_container);
        // Waits until the panel holds its multiple field before the follow button is used.
        assertTrue(waitFor(() -> panel.findViewById(R.id.multiple_input) != null));
        activity.findViewById(R.id.follow_button).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) panel.findViewById(R.id.multiple_input)).setText("3");
        // The chase multiple of 3 applies to the slip's stake of 2, so 100 − 2 × 3 = 94.
        confirm(slipOfOneBallAtTwo(), "94");
    }

    @Test
    public void aDoublingChasePlanOnTheSlipPlacesAnOrderInEachOfItsPeriods() throws Exception {
        Activity slips = slipOfOneBallAtTwo();
        // The fields take, in order, how many periods share a multiple, the first multiple and the
        // factor: a new multiple every period, starting at 1 and doubling.
        slips.findViewById(R.id.btn_chase_double).performClick();
        ((EditText) slips.findViewById(R.id.first_input)).setText("1");
        ((EditText) slips.findViewById(R.id.second_input)).setText("1");
        ((EditText) slips.findViewById(R.id.third_input)).setText("2");
        // the count field empties itself when it takes the focus, so it takes it before the count is typed
        EditText count = slips.findViewById(R.id.fourth_input);
        assertTrue(count.requestFocus());
        ShadowLooper.idleMainLooper();
        count.setText("3");
        TextView total = slips.findViewById(R.id.tv_total);
        // three periods at multiples 1, 2 and 4 of the 2 staked
        assertTrue(total.getText().toString(), waitFor(() -> total.getText().toString().contains("14")));
        // The three orders cost 2 + 4 + 8 = 14, so 100 − 14 = 86.
        confirm(slips, "86");
        // the records show an order in each period, at that period's multiple
        RecyclerView records = RecordTestSupport.recordScreen(3);
        String[] amounts = {"2.00", "4.00", "8.00"};
        java.util.Set<String> periods = new java.util.HashSet<>();
        for (int i = 0; i < 3; i++) {
            View row = records.findViewHolderForAdapterPosition(i).itemView;
            periods.add(((TextView) row.findViewById(R.id.tv_period)).getText().toString());
            assertTrue(((TextView) row.findViewById(R.id.tv_amount)).getText().toString().startsWith(amounts[i]));
        }
        // Three distinct, non-empty period numbers show that each order went to its own period.
        assertEquals(3, periods.size());
        assertTrue(!periods.contains(""));
    }

    @Test
    public void betWithNothingPickedShowsTheScreensMessageAndOpensNoSlip() throws Exception {
        activity.findViewById(R.id.bet_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请先选择投注内容", ShadowToast.getTextOfLatestToast());
        // No activity of any kind was started, so no slip opened.
        assertEquals(null, started());
    }

    @Test
    public void shakeFillsOneBallInEveryRow() throws Exception {
        activity.findViewById(R.id.shake_button).performClick();
        // Shake picks one ball in each of the five rows, so the count starts with 5.
        assertTrue(waitFor(() -> betCount().startsWith("5")));
        // Once balls are picked, the action button's label changes to its clear text.
        assertEquals("清空", ((TextView) activity.findViewById(R.id.action_button)).getText().toString());
    }

    @Test
    public void trendRulesDragonAndDrawHistoryOpen() throws Exception {
        activity.findViewById(R.id.trend_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(TrendActivity.class, started());
        activity.findViewById(R.id.rule_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(GameRuleActivity.class, started());
        activity.findViewById(R.id.dragon_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(DragonActivity.class, started());
        activity.findViewById(R.id.history_button).performClick();
        ShadowLooper.idleMainLooper();
        // The history button starts no activity; the draw list appears inside this screen.
        assertNotNull(activity.findViewById(R.id.history_list));
    }
}
