/*
 * Builds the bet slip screens from intents shaped like the ones the betting screen sends, on an
 * account PaymentTestSupport creates and funds in each test. The plain slip is taken through
 * deleting a bet, setting the multiple and confirming, then checked by its result intent, the
 * balance and the orders on the record screen. The Liuhe slip is checked for holding its unit
 * amount between the given minimum and the single-bet limit, both while the amount is typed and on
 * confirm.
 */
package com.alpha.common.ui.activity.bettingSlips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.common.ui.activity.personalCenter.takeCash.PaymentTestSupport;
import com.alpha.origin.entity.betting.BetEntity;
import com.alpha.origin.entity.betting.BetRecord;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.lottery.order.RecordTestSupport;

/**
 * The bet slips the betting screen opens, with the extras it passes, on a funded account of the
 * server stand-in (BettingTestSupport signs no one in, so PaymentTestSupport's account is used).
 */
@RunWith(RobolectricTestRunner.class)
public class BettingSlipsTest {

    /**
     * Each test starts its own account, so only the shutdown is shared.
     */
    @After
    public void tearDown() {
        PaymentTestSupport.stop();
    }

    /** A bet as the betting screen builds it: amount at multiple 1 is unit times count. */
    private static BetEntity bet(String number, int count, double unit) {
        BetEntity bet = new BetEntity();
        bet.setLotteryId("1");
        bet.setLotteryPlayId("11");
        bet.setPlayChildName("定位胆");
        bet.setLotteryNumber(number);
        bet.setBetCount(count);
        bet.setMulti(1);
        bet.setCostAmount(unit);
        bet.setBetAmount(unit * count);
        return bet;
    }

    /**
     * The bets travel as a parcelable list under "data", next to the lottery id and the current
     * period's record.
     */
    private static Intent slipIntent(Context context, Class<?> screen, BetEntity... bets) {
        Intent intent = new Intent(context, screen);
        intent.putParcelableArrayListExtra("data", new ArrayList<>(java.util.Arrays.asList(bets)));
        intent.putExtra("id", "1");
        // server time and end time as the betting screen sets them: a minute of the period left
        intent.putExtra("record", new Gson().fromJson(
                "{\"periodNo\":\"20261215001\",\"sysDate\":1000,\"endTime\":61000}", BetRecord.class));
        return intent;
    }

    private static double balance() throws Exception {
        return Double.parseDouble(PaymentTestSupport.balance());
    }

    private static JsonArray orders() throws Exception {
        // Posts an empty JSON body to the order query and returns its "list" array.
        return PaymentTestSupport.post("betting/queryBettingInfoList", "{}").getAsJsonArray("list");
    }

    @Test
    public void confirmingPlacesEachBetInThePeriodLowersTheBalanceAndReturnsAnEmptyList() throws Exception {
        Context context = PaymentTestSupport.start("slips", "123456");
        PaymentTestSupport.fund("1000", null);
        // Three bets costing 2, 4 and 2.
        BettingSlipsActivity slip = Robolectric.buildActivity(BettingSlipsActivity.class,
                slipIntent(context, BettingSlipsActivity.class, bet("7", 1, 2), bet("1,2", 2, 2), bet("5", 1, 2))).setup().get();
        // remove the first bet, then three times each: (4 + 2) x 3 = 18
        ShadowLooper.idleMainLooper();
        RecyclerView rows = slip.findViewById(R.id.rv_slips);
        // Deleting the first row drops bet "7", leaving "1,2" at 4 and "5" at 2.
        rows.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        ((EditText) slip.findViewById(R.id.et_multiple)).setText("3");
        assertEquals("共3注，合计18.00元", ((TextView) slip.findViewById(R.id.tv_total)).getText().toString());

        slip.findViewById(R.id.btn_confirm).performClick();
        // Confirming places the orders and finishes the slip; this polls up to about five seconds
        // for that.
        for (int i = 0; i < 250 && !slip.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        assertTrue(slip.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(slip).getResultCode());
        // The slip hands back an emptied list under "data".
        assertTrue(shadowOf(slip).getResultIntent().getParcelableArrayListExtra("data").isEmpty());
        // 1000 − 18 = 982.
        assertEquals(982.0, balance(), 0.001);
        // the records list each bet in the slip's period, and its detail its count
        RecyclerView records = RecordTestSupport.recordScreen(2);
        String[] amounts = {"12.00", "6.00"};
        for (int i = 0; i < 2; i++) {
            View row = records.findViewHolderForAdapterPosition(i).itemView;
            assertEquals("20261215001", ((TextView) row.findViewById(R.id.tv_period)).getText().toString());
            assertTrue(((TextView) row.findViewById(R.id.tv_amount)).getText().toString().startsWith(amounts[i]));
        }
        assertTrue(RecordTestSupport.detailOf(records, 0).contains("投注号码：1,2\n注数：2"));
        assertTrue(RecordTestSupport.detailOf(records, 1).contains("投注号码：5\n注数：1"));
    }

    @Test
    public void theLiuheSlipHoldsTheUnitAmountBetweenTheMinimumAndTheSingleBetLimit() throws Exception {
        Context context = PaymentTestSupport.start("slips6", "123456");
        PaymentTestSupport.fund("1000", null);
        Intent intent = slipIntent(context, BettingSlipsLiuheActivity.class, bet("01", 1, 10));
        // min and singleBetLimit bound the unit amount to between 5 and 50.
        intent.putExtra("min", 5.0);
        intent.putExtra("singleBetLimit", 50.0);
        intent.putExtra("value", 1000.0);
        intent.putExtra("preset", false);
        BettingSlipsActivity slip = Robolectric.buildActivity(BettingSlipsLiuheActivity.class, intent).setup().get();
        EditText amount = slip.findViewById(R.id.et_amount);

        // 80 is over the limit and is rewritten to 50.00 as soon as it is typed, which the total
        // follows at once.
        amount.setText("80");
        assertEquals("50.00", amount.getText().toString());
        assertEquals("共1注，合计50.00元", ((TextView) slip.findViewById(R.id.tv_total)).getText().toString());

        // 2 is under the minimum but is left alone while typing; only the confirm rewrites it to
        // 5.00 and shows the message.
        amount.setText("2");
        slip.findViewById(R.id.btn_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("5.00", amount.getText().toString());
        assertEquals("单注金额不能低于5.00", ShadowToast.getTextOfLatestToast());
        assertFalse(slip.isFinishing());
        // The refused confirm places no order and leaves the balance at 1000.
        assertEquals(0, orders().size());
        assertEquals(1000.0, balance(), 0.001);
    }
}
