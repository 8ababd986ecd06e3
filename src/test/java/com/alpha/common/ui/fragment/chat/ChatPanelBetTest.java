/*
 * Drives the bet panel inside ChatRoomActivity on a GameServer session, after setUp recharges 100
 * and confirms it so bets can be paid. openFirstLotteryPanel opens the panel from the room's bet
 * button, picks the first lottery and waits for its ball rows and current period. amountEntry then
 * taps the panel's bet button and finds the BetAmountFragment it adds. Results are checked through
 * the server's bet list (myBets) or toasts, since the order is sent off the main thread.
 */
package com.alpha.common.ui.fragment.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alpha.book.R;
import com.alpha.common.ui.activity.chat.ChatRoomActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.betting.fragment.BetAmountFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.PaymentPaths;

/** The room's bet panel: a lottery, a ball and an amount place the bet for the room on the server. */
@RunWith(RobolectricTestRunner.class)
public class ChatPanelBetTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = ChatTestSupport.start("panelbet");
        String orderId = ChatTestSupport.post(context, "api/v2/user/recharge",
                "{\"companyAccountId\":\"B1\",\"channelId\":\"\",\"totalFee\":\"100\"}").get("orderId").getAsString();
        // Confirming the recharge credits the 100 that the placed bets are paid from.
        PaymentPaths.confirmDeposit(orderId);
    }

    @After
    public void tearDown() {
        ChatTestSupport.stop();
    }

    /**
     * A fixed 1080×1920 measure and layout makes the lists create their rows; idling afterwards
     * runs the work posted during layout.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Asks the server for the first 10 of this account's bets and returns the list array of its
     * answer.
     */
    private static JsonArray myBets(Context context) throws Exception {
        return ChatTestSupport.post(context, "api/v2/betting/queryBettingInfoList", "{\"pageNum\":1,\"pageSize\":10}").getAsJsonArray("list");
    }

    /** Opens the lobby room's bet panel on its first lottery, once the play's ball rows and the current period are in. */
    private ChatRoomActivity openFirstLotteryPanel() throws InterruptedException {
        Intent intent = new Intent(context, ChatRoomActivity.class)
                .putExtra("roomId", "1001").putExtra("targetId", "1001").putExtra("name", "彩票大厅");
        ChatRoomActivity room = Robolectric.buildActivity(ChatRoomActivity.class, intent).setup().get();
        room.findViewById(R.id.bet_button).performClick();
        ShadowLooper.idleMainLooper();
        // The content root is laid out again after each load, because pages and rows added later
        // have not been measured yet.
        View root = room.findViewById(android.R.id.content);

        // the room's lotteries: the first one opens its panel
        ViewPager pager = room.findViewById(R.id.view_pager);
        ChatTestSupport.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        layOut(root);
        RecyclerView lotteries = pager.findViewById(R.id.recycler_view);
        layOut(lotteries);
        // Clicking the first lottery's container loads its play; the ball rows and the period text
        // then come from the server.
        lotteries.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.container).performClick();
        ShadowLooper.idleMainLooper();

        // its play's ball rows and the current period
        ViewGroup rows = room.findViewById(R.id.rows_container);
        TextView period = room.findViewById(R.id.period_text);
        // The wait is for more than one child because the tests pick balls from the children at
        // indexes 1 and 3, so those rows must exist.
        ChatTestSupport.waitFor(() -> rows.getChildCount() > 1 && period.getText().length() > 0);
        layOut(root);
        return room;
    }

    /** Taps the panel's "投注" with balls picked: the amount entry it opens. */
    private static View amountEntry(ChatRoomActivity room) {
        ((View) room.findViewById(R.id.rows_container).getParent()).findViewById(R.id.bet_button).performClick();
        // The amount entry is a child fragment of the fragment in bet_container. The added
        // BetAmountFragment is searched for, and null is returned if the tap opened none.
        ShadowLooper.idleMainLooper();
        Fragment home = room.getSupportFragmentManager().findFragmentById(R.id.bet_container);
        for (Fragment child : home.getChildFragmentManager().getFragments()) {
            if (child instanceof BetAmountFragment && child.isAdded()) {
                return child.requireView();
            }
        }
        return null;
    }

    /** Picks the fourth ball of the panel's first row and taps "投注": the amount entry it opens. */
    private static View amountEntryForOneBall(ChatRoomActivity room) {
        // The panel is laid out again first, so the grid's ball views exist before one is clicked.
        layOut(room.findViewById(android.R.id.content));
        ViewGroup rows = room.findViewById(R.id.rows_container);
        ((ViewGroup) rows.getChildAt(1).findViewById(R.id.grid_view)).getChildAt(3).findViewById(R.id.left_card).performClick();
        return amountEntry(room);
    }

    @Test
    public void aBetFromTheRoomsPanelReachesTheServer() throws Exception {
        ChatRoomActivity room = openFirstLotteryPanel();
        ViewGroup rows = room.findViewById(R.id.rows_container);
        View panel = (View) rows.getParent();
        // no ball picked: no amount is asked for
        panel.findViewById(R.id.bet_button).performClick();
        // With nothing picked, the panel only shows a toast, and the test carries on with the same
        // panel.
        assertEquals("请先选择投注内容", ShadowToast.getTextOfLatestToast());

        // a ball in each of the first two positions makes two bets
        ((ViewGroup) rows.getChildAt(1).findViewById(R.id.grid_view)).getChildAt(3).findViewById(R.id.left_card).performClick();
        ((ViewGroup) rows.getChildAt(3).findViewById(R.id.grid_view)).getChildAt(1).findViewById(R.id.left_card).performClick();
        // Ball index 3 in the row at index 1 and ball index 1 in the row at index 3 count as two
        // bets.
        assertEquals("共2注", ((TextView) panel.findViewById(R.id.count_text)).getText().toString());

        // the amount of one bet, then the order
        View entry = amountEntry(room);
        assertNotNull(entry);
        ((TextView) entry.findViewById(R.id.amount_input)).setText("5");
        entry.findViewById(R.id.confirm_button).performClick();
        // myBets is a network call that can throw, and an exception counts as "not yet", so the
        // wait keeps polling.
        ChatTestSupport.waitFor(() -> {
            try {
                return myBets(context).size() > 0;
            } catch (Exception e) {
                return false;
            }
        });
        JsonArray bets = myBets(context);
        assertEquals(1, bets.size());
        JsonObject bet = bets.get(0).getAsJsonObject();
        assertEquals("1", bet.get("lotteryId").getAsString());
        // Positions are joined with "|" and unpicked ones are left empty, so picks in the first
        // two of five positions give "3|1|||" as one order for both bets.
        assertEquals("3|1|||", bet.get("lotteryNumber").getAsString());
        // 2 bets × 5 = 10.
        assertEquals(10.0, bet.get("bettingMoney").getAsDouble(), 0.001);
    }

    @Test
    public void theAmountEntryStartsFromALastBetOfTwo() throws Exception {
        ChatRoomActivity room = openFirstLotteryPanel();

        // one bet at 2, placed
        View entry = amountEntryForOneBall(room);
        ((TextView) entry.findViewById(R.id.amount_input)).setText("2");
        entry.findViewById(R.id.confirm_button).performClick();
        // showedToast checks every toast shown so far, not only the latest. Once the bet of 2
        // succeeds, the next amount entry opens prefilled with the last amount, formatted as 2.00.
        ChatTestSupport.waitFor(() -> ShadowToast.showedToast("投注成功"));
        // the next bet's amount entry starts from 2
        assertEquals("2.00", ((TextView) amountEntryForOneBall(room).findViewById(R.id.amount_input)).getText().toString());
    }
}
