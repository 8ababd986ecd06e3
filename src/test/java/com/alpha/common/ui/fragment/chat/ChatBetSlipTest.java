/*
 * Tests the bet slip JalveDorFragment, hosted in a plain AppCompatActivity on a GameServer
 * session. setUp first funds the account: it posts a recharge of 100 and confirms it through
 * PaymentPaths, so the balance is 100 before any bet. openSlip builds one BetEntity from JSON (one
 * bet, multiple 1, unit 2) and waits until the slip lists it. The tests then change the period
 * count and the multiple and read the slip's total or the stored balance.
 */
package com.alpha.common.ui.fragment.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.origin.entity.betting.BetEntity;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import core.AppConfig;
import server.PaymentPaths;

/** The chat bet slip: periods and multiple set the total, and its confirmation places the order. */
@RunWith(RobolectricTestRunner.class)
public class ChatBetSlipTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = ChatTestSupport.start("slipper");
        // The recharge only creates an order and confirmDeposit credits it; both steps are needed
        // for the balance of 100 that the order test spends.
        String orderId = ChatTestSupport.post(context, "api/v2/user/recharge",
                "{\"companyAccountId\":\"B1\",\"channelId\":\"\",\"totalFee\":\"100\"}").get("orderId").getAsString();
        PaymentPaths.confirmDeposit(orderId);
    }

    @After
    public void tearDown() {
        ChatTestSupport.stop();
    }

    private JalveDorFragment openSlip() throws Exception {
        BetEntity bet = new Gson().fromJson("{\"lotteryId\":\"1\",\"lotteryPlayId\":\"101\",\"lotteryBettingId\":\"b1\","
                + "\"playChildName\":\"定位胆\",\"lotteryNumber\":\"1|2|3|4|5\",\"betCount\":1,\"multi\":1,\"betAmount\":2,"
                + "\"costAmount\":2,\"oddsList\":[{\"maxOdds\":9.8,\"minOdds\":9.8,\"rebate\":0,\"progress\":0}]}", BetEntity.class);
        ArrayList<BetEntity> bets = new ArrayList<>();
        bets.add(bet);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        JalveDorFragment slip = JalveDorFragment.newInstance("1", 1, 2.0, bets, "1001", "1001");
        // commitNow attaches the fragment synchronously, so its view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, slip).commitNow();
        RecyclerView list = slip.requireView().findViewById(R.id.recycler_view);
        ChatTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        return slip;
    }

    /** The slip's own total line (each period row has a total_text too). */
    private static TextView slipTotal(JalveDorFragment slip) {
        // Only the root's direct children are searched, because each period row also has a
        // total_text that a findViewById from the root could return. The result is null if no
        // direct child has that id.
        ViewGroup root = (ViewGroup) slip.requireView();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getId() == R.id.total_text) {
                return (TextView) root.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void periodsAndMultipleMakeTheTotalAndConfirmingPlacesTheOrder() throws Exception {
        JalveDorFragment slip = openSlip();
        RecyclerView list = slip.requireView().findViewById(R.id.recycler_view);
        TextView slipTotal = slipTotal(slip);
        ((TextView) slip.requireView().findViewById(R.id.count_input)).setText("3");
        // A count of 3 makes the list hold one row per period.
        ChatTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3);
        ((TextView) slip.requireView().findViewById(R.id.amount_input)).setText("2");
        // three periods at twice the 2.00 unit
        ChatTestSupport.waitFor(() -> slipTotal.getText().toString().contains("12.00"));
        // 3 periods × 2.00 unit × multiple 2 = 12.00. The full text is the assertion message, so a
        // failure shows what the slip printed.
        assertTrue(slipTotal.getText().toString(), slipTotal.getText().toString().contains("12.00"));

        slip.requireView().findViewById(R.id.confirm_button).performClick();
        // The confirm button opens a dialog that lists one row per period, 3 here.
        Dialog confirm = ShadowDialog.getLatestDialog();
        RecyclerView rows = confirm.findViewById(R.id.list);
        assertEquals(3, rows.getAdapter().getItemCount());
        confirm.findViewById(R.id.sure_btn).performClick();
        // A balance of 100 minus the 12.00 ordered leaves 88. The stored value may hold grouping
        // commas, which are removed before parsing.
        ChatTestSupport.waitFor(() -> AppConfig.balancePref.read(context).startsWith("88"));
        assertEquals(88.0, Double.parseDouble(AppConfig.balancePref.read(context).replace(",", "")), 0.001);
    }

    @Test
    public void moreThanTenPeriodsIsCutToTen() throws Exception {
        JalveDorFragment slip = openSlip();
        RecyclerView list = slip.requireView().findViewById(R.id.recycler_view);
        TextView count = slip.requireView().findViewById(R.id.count_input);
        count.setText("15");
        // Asking for 15 periods makes the slip rewrite the input to 10 and list 10 rows, so 10 is
        // the cap.
        ChatTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("10", count.getText().toString());
        assertEquals(10, list.getAdapter().getItemCount());
    }
}
