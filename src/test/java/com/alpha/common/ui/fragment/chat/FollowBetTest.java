/*
 * Follows another user's bet from a chat room and checks what it costs the follower. The test
 * credits the follower's balance with a recharge of 100, confirmed through PaymentPaths, reads the
 * latest period of lottery 1 from the server, and builds a BetOrder for u-other from JSON with
 * Gson. It then opens ChatRoomActivity for room 1001 and shows FollowBetFragment over it, checking
 * the period and amount labels. Finally it waits for the countdown, submits, and expects the
 * dialog to be gone and the stored balance to be 80.
 */
package com.alpha.common.ui.fragment.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alpha.book.R;
import com.alpha.common.ui.activity.chat.ChatRoomActivity;
import com.alpha.origin.entity.chat.BetOrder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import cn.iwgang.countdownview.CountdownView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import core.AppConfig;
import server.PaymentPaths;

/** Following another member's bet from a chat room places the same bet for the current user. */
@RunWith(RobolectricTestRunner.class)
public class FollowBetTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = ChatTestSupport.start("follower");
    }

    @After
    public void tearDown() {
        ChatTestSupport.stop();
    }

    @Test
    public void followingABetPlacesItAndTakesTheStake() throws Exception {
        String orderId = ChatTestSupport.post(context, "api/v2/user/recharge",
                "{\"companyAccountId\":\"B1\",\"channelId\":\"\",\"totalFee\":\"100\"}").get("orderId").getAsString();
        // Confirming the deposit order gives a balance of 100 to spend, which the final check of
        // 80 counts on.
        PaymentPaths.confirmDeposit(orderId);
        // Takes the period from the first record the server returns, so the order names a period
        // the server knows.
        String periodNo = ChatTestSupport.post(context, "api/v2/lottery/queryLotteryRecords", "{\"lotteryId\":\"1\"}")
                .getAsJsonArray("recordList").get(0).getAsJsonObject().get("periodNo").getAsString();
        JsonObject bet = new JsonObject();
        bet.addProperty("userId", "u-other");
        bet.addProperty("lotteryId", "1");
        bet.addProperty("lotteryName", "重庆时时彩");
        bet.addProperty("lotteryPlayId", "101");
        bet.addProperty("playName", "定位胆");
        bet.addProperty("periodNo", periodNo);
        bet.addProperty("lotteryNumber", "1|2|3|4|5");
        bet.addProperty("bettingNum", 2);
        // The stake is 20 for 2 bets. The final balance of 80 is the deposit of 100 less this 20.
        bet.addProperty("bettingMoney", 20);
        bet.addProperty("buyMoney", 20);
        // Gson maps the JsonObject onto BetOrder's fields by name, which keeps the order identical
        // to what the server would send.
        BetOrder order = new Gson().fromJson(bet, BetOrder.class);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity.class)
                .putExtra("roomId", "1001").putExtra("targetId", "1001").putExtra("name", "彩票大厅");
        ChatRoomActivity room = Robolectric.buildActivity(ChatRoomActivity.class, intent).setup().get();
        // The room and target ids match the extras of the room activity the dialog is shown over.
        FollowBetFragment dialog = FollowBetFragment.newInstance(order, "1001", "1001");
        dialog.show(room.getSupportFragmentManager(), "follow");
        ShadowLooper.idleMainLooper();
        TextView period = dialog.requireView().findViewById(R.id.tvPeriod);
        // Only the last three characters of the period are shown, followed by 期; a period ending
        // in 042, for example, reads 042期.
        assertEquals(periodNo.substring(periodNo.length() - 3) + "期", period.getText().toString());
        assertEquals("10.00", ((TextView) dialog.requireView().findViewById(R.id.tvAmount)).getText().toString());

        // the window asks the server for the bet in the current period and counts down to its close
        // (should the period turn over meanwhile, it greys out the button instead)
        CountdownView countdown = dialog.requireView().findViewById(R.id.countdownView);
        View submit = dialog.requireView().findViewById(R.id.btnSubmit);
        // Either outcome ends the wait, and the assertion accepts either one.
        ChatTestSupport.waitFor(() -> countdown.getRemainTime() > 0 || !submit.isClickable());
        assertTrue(countdown.getRemainTime() > 0 || !submit.isClickable());
        submit.performClick();
        // The dialog dismisses itself after a successful submit, and it is no longer added once
        // that happens.
        ChatTestSupport.waitFor(() -> !dialog.isAdded());
        assertFalse(dialog.isAdded());
        // balancePref may hold grouping commas, so they are stripped before parsing; the result is
        // compared to 80 within 0.001.
        assertEquals(80.0, Double.parseDouble(AppConfig.balancePref.read(context).replace(",", "")), 0.001);
    }
}
