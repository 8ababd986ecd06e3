/*
 * Drives BettingPresenter directly against the local GameServer, with a RateAdapter built as a
 * dynamic proxy that records the arguments of every view call in `calls`. setUp selects lottery
 * "1", loads its info and open issue, then idles the main looper until the presenter has reported
 * both its play rows and the draw time. Each test then picks balls or changes amounts through the
 * presenter and reads the presenter's getters, or the arguments it last passed to the view, back
 * out of `calls`.
 */
package com.alpha.common.ui.activity.betting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alpha.origin.entity.betting.BallEntity;
import com.alpha.origin.entity.betting.BetEntity;
import com.alpha.origin.entity.betting.BetGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The bet screen's presenter against the server stand-in, with a view that records its calls. */
@RunWith(RobolectricTestRunner.class)
public class BettingPresenterTest {

    /**
     * Keyed by view method name, so only the latest arguments of each method survive and a repeat
     * call overwrites the earlier one; a method that takes no arguments is stored with null.
     */
    private final Map<String, Object[]> calls = new HashMap<>();
    private BettingPresenter presenter;

    @Before
    public void setUp() throws Exception {
        Context context = BettingTestSupport.start();
        // Every view call is recorded first, then answered with a fixed value: true for isLoggedIn
        // so the presenter treats the user as signed in, false, 0 or 0.0 for other boolean, int
        // and double methods, and null otherwise.
        RateAdapter view = (RateAdapter) Proxy.newProxyInstance(RateAdapter.class.getClassLoader(),
                new Class<?>[]{RateAdapter.class}, (proxy, method, args) -> {
                    calls.put(method.getName(), args);
                    if (method.getName().equals("isLoggedIn")) {
                        return true;
                    }
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) {
                        return false;
                    }
                    if (type == int.class) {
                        return 0;
                    }
                    return type == double.class ? (Object) 0.0 : null;
                });
        presenter = new BettingPresenter(context, view);
        presenter.setLottery("ssc", "1");
        presenter.loadLotteryInfo("1");
        presenter.loadIssue(true, "1", 1, false, false);
        // Polls for up to 250 rounds of 20 ms, about five seconds, and stops early once both
        // callbacks are recorded; nothing is asserted here, so a timeout shows up later as a
        // NullPointerException when a test reads the missing entry.
        for (int i = 0; i < 250 && !(calls.containsKey("onPlaysLoaded") && calls.containsKey("onDrawTimeReceived")); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @After
    public void tearDown() {
        presenter.onDestroy();
        BettingTestSupport.stop();
    }

    @SuppressWarnings("unchecked")
    private List<BetGroup> rows() {
        // The row list is the second argument of onPlaysLoaded; this throws a NullPointerException
        // if that callback never arrived.
        return (List<BetGroup>) calls.get("onPlaysLoaded")[1];
    }

    /**
     * Row and ball are zero-based indexes into the play's rows and each row's balls.
     */
    private void pick(int row, int ball) {
        presenter.selectNumber(row, ball);
    }

    @Test
    public void theLotteryItsPlayRowsTheOpenPeriodAndTheLastDrawReachTheScreen() {
        assertEquals("重庆时时彩", presenter.getLottery().getLotteryName());
        assertEquals(5, rows().size());
        assertEquals("万位", rows().get(0).getRowName());
        // The draw time is the second argument and arrives boxed as a Long.
        assertTrue((Long) calls.get("onDrawTimeReceived")[1] > 0);
        // the draw bar shows the newest of the lottery's draws
        String newest = presenter.getHistory().get(0).getPeriodNo();
        // Every later entry must sort strictly below the first by string comparison of period
        // numbers, so the first history entry is the newest.
        for (int i = 1; i < presenter.getHistory().size(); i++) {
            assertTrue(newest.compareTo(presenter.getHistory().get(i).getPeriodNo()) > 0);
        }
        // The sixth argument of updateBetPanel is the newest draw's numbers as a list, matched
        // against that entry's comma-separated numbers.
        assertEquals(List.of(presenter.getHistory().get(0).getLotteryNumber().split(",")), calls.get("updateBetPanel")[5]);
    }

    @Test
    public void aBetCostsItsCountTimesTheUnitAmountTimesTheMultiple() {
        // Two balls in row 0 and one in row 2 of a positional play make 3 bets; at unit 2 and
        // multiple 3 the balance line shows 3 × 2 × 3 = 18.00.
        pick(0, 0);
        pick(0, 1);
        pick(2, 5);
        presenter.onAmountChanged("2");
        presenter.setLevel("1", 3);
        assertEquals(3, presenter.getBetCount());
        assertTrue(calls.get("updateBalanceStatus")[1].toString().contains("18.00"));

        presenter.onBetStart();

        @SuppressWarnings("unchecked")
        ArrayList<BetEntity> bets = (ArrayList<BetEntity>) calls.get("onBetListReady")[0];
        BetEntity bet = bets.get(0);
        // Each row's picks are joined by commas and the rows by "|", and empty rows keep their
        // empty field: "0,1", "", "5", "", "" gives "0,1||5||".
        assertEquals("0,1||5||", bet.getLotteryNumber());
        assertEquals(3, bet.getBetCount());
        assertEquals(3, bet.getMulti());
        // The bet amount is count times unit, 3 × 2 = 6, with the multiple of 3 held separately in
        // getMulti.
        assertEquals(6.0, bet.getBetAmount(), 0.001);
    }

    @Test
    public void confirmingWithNothingPickedOpensNoSlipAndSaysSo() {
        presenter.onBetStart();
        assertEquals("请先选择投注内容", ShadowToast.getTextOfLatestToast());
        // The toast alone answers an empty pick, and the presenter never hands the view a bet
        // list.
        assertTrue(!calls.containsKey("onBetListReady"));
    }

    @Test
    public void aRandomPickIsOneBallInEveryRowOfAPositionPlay() {
        presenter.randomPick();
        // One ball in each of the five rows makes five bets in a positional play.
        assertEquals(5, presenter.getBetCount());
        for (BetGroup row : rows()) {
            int picked = 0;
            for (BallEntity ball : row.getBallEntityList()) {
                picked += ball.isChecked() ? 1 : 0;
            }
            assertEquals(1, picked);
        }
    }

    @Test
    public void aPickNPlayMakesOneBetForEachWayOfChoosingNOfThePickedBalls() {
        // Builds one row of five balls with the first four checked, without going through the
        // presenter.
        BetGroup row = new BetGroup();
        for (int i = 0; i < 5; i++) {
            BallEntity ball = new BallEntity();
            ball.setText(String.valueOf(i));
            ball.setChecked(i < 4);
            row.getBallEntityList().add(ball);
        }
        // With four balls checked the count is the number of ways to choose n of them: C(4,2) = 6,
        // C(4,3) = 4, and 0 when n = 5 exceeds the picks; n = 0 yields 4, the number of checked
        // balls.
        assertEquals(6, BettingPresenter.countBets(List.of(row), 2));
        assertEquals(4, BettingPresenter.countBets(List.of(row), 3));
        assertEquals(0, BettingPresenter.countBets(List.of(row), 5));
        assertEquals(4, BettingPresenter.countBets(List.of(row), 0));
    }
}
