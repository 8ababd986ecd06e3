/*
 * Opens the grab-banker room screen for room r1 with intents built by open, after
 * BankerTestSupport has registered and signed in banker1. Queue membership is set up by direct
 * post calls. openAsBanker also stores the banker's user id in AppConfig.userId before the room is
 * built. Answers arrive off the main thread, so every check first waits with waitFor, and betting
 * tests open the bet panel with openBetPanel first.
 */
package com.alpha.common.ui.activity.banker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alpha.book.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import core.AppConfig;
import server.GameServer;
import util.MoneyUtils;

/**
 * The grab-banker room against the server stand-in: entering, the room kinds' grab button, leaving,
 * betting against the banker.
 */
@RunWith(RobolectricTestRunner.class)
public class GrabBankerRoomTest {

    /**
     * The application context, used for the intents, the config values and string resources.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = BankerTestSupport.start();
    }

    @After
    public void tearDown() {
        GameServer.stop();
    }

    @Test
    public void enteringShowsTheOpenPeriodAndNoDrawYet() throws Exception {
        // A null type opens the room with no room-type extra.
        GrabBankerRoomActivity screen = open(null);
        TextView period = screen.findViewById(R.id.tvCurrentPeriod);
        TextView empty = screen.findViewById(R.id.tvEmptyResult);
        // The period text appears only after the server answers, so it is the signal that the room
        // has loaded.
        waitFor(() -> period.getText().length() > 0);
        assertEquals("快三房", ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
        // The server has drawn nothing yet for this room, so the screen shows its no-draw message.
        assertEquals(context.getString(R.string.noDrawResult), empty.getText().toString());
        assertTrue(period.getText().length() > 0);
    }

    @Test
    public void theRoomShowsTheFirstInItsQueueAsBanker() throws Exception {
        // banker1 joins r1's queue first, so it is the entry the room must show as banker.
        BankerTestSupport.post("api/v2/conduct/joinOrQuitBankerQueue", "{\"roomId\":\"r1\",\"type\":\"1\"}");
        GrabBankerRoomActivity screen = open(null);
        TextView name = screen.findViewById(R.id.tvBankerName);
        waitFor(() -> name.getText().length() > 0);
        assertEquals("banker1", name.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutBankerInfo).getVisibility());
    }

    @Test
    public void backAsTheBankerAsksBeforeLeaving() throws Exception {
        GrabBankerRoomActivity screen = openAsBanker();

        screen.findViewById(R.id.btnBack).performClick();
        // The quit dialog is shown through the fragment manager; idling lets that transaction run
        // so the tag lookup can find it.
        ShadowLooper.idleMainLooper();
        // The screen stays open while the dialog waits for an answer.
        assertFalse(screen.isFinishing());
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("banker_quit"));
    }

    @Test
    public void grabButtonIsOffInAnOwnersRoomThatHasABanker() throws Exception {
        BankerTestSupport.post("api/v2/conduct/joinOrQuitBankerQueue", "{\"roomId\":\"r1\",\"type\":\"1\"}");
        // Type "0" is the owner's room. With a banker already in the queue, its grab button must
        // be disabled, while the room opened with no type keeps it enabled.
        GrabBankerRoomActivity owners = open("0");
        TextView name = owners.findViewById(R.id.tvBankerName);
        waitFor(() -> name.getText().length() > 0);
        assertFalse(((ImageView) owners.findViewById(R.id.ivGrabBanker)).isEnabled());
        assertTrue(((ImageView) open(null).findViewById(R.id.ivGrabBanker)).isEnabled());
    }

    @Test
    public void backLeavesTheRoomWhenNotBanker() throws Exception {
        GrabBankerRoomActivity screen = open(null);
        screen.findViewById(R.id.btnBack).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aBetAgainstTheBankerIsPaidFromTheBalance() throws Exception {
        // banker2 is registered and signed in, then joins the queue. The free-trial token then
        // replaces it, so the bettor is a different account from the banker.
        AppConfig.token.set(BankerTestSupport.post("api/v2/user/register", "{\"userCode\":\"banker2\",\"password\":\"a123456\"}")
                .getAsJsonObject("data").get("token").getAsString(), context);
        BankerTestSupport.post("api/v2/conduct/joinOrQuitBankerQueue", "{\"roomId\":\"r1\",\"type\":\"1\"}");
        AppConfig.token.set(BankerTestSupport.post("api/v2/user/freeTrial", "{}")
                .getAsJsonObject("data").get("token").getAsString(), context);
        GrabBankerRoomActivity screen = open(null);
        TextView name = screen.findViewById(R.id.tvBankerName);
        waitFor(() -> name.getText().length() > 0);
        assertEquals("banker2", name.getText().toString());

        TextView balance = openBetPanel(screen);
        ((EditText) screen.findViewById(R.id.etBetNumber)).setText("5");
        ((EditText) screen.findViewById(R.id.etBetAmount)).setText("10");
        // A stake of 10 on number 5. The wait ends when the panel's balance reads 1990 in
        // MoneyUtils' format, which is also what the test asserts next.
        screen.findViewById(R.id.btnBankerBet).performClick();
        waitFor(() -> MoneyUtils.formatMoney(1990.0).equals(balance.getText().toString()));

        assertEquals(MoneyUtils.formatMoney(1990.0), balance.getText().toString());
        // A successful bet also raises the bet_success toast.
        assertEquals(context.getString(R.string.bet_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theBankerCannotBetInTheOwnRoom() throws Exception {
        GrabBankerRoomActivity screen = openAsBanker();

        openBetPanel(screen);
        ((EditText) screen.findViewById(R.id.etBetNumber)).setText("5");
        ((EditText) screen.findViewById(R.id.etBetAmount)).setText("10");
        // Here the signed-in account is the room's banker, so the bet must be refused with the
        // cannot_bet_own_banker toast.
        screen.findViewById(R.id.btnBankerBet).performClick();
        // Only one idle runs before the check, with no wait for the server.
        ShadowLooper.idleMainLooper();

        assertEquals(context.getString(R.string.cannot_bet_own_banker), ShadowToast.getTextOfLatestToast());
    }

    /** Makes the signed-in account the room's banker and opens the room once it shows its banker. */
    private GrabBankerRoomActivity openAsBanker() throws Exception {
        // After joining, the banker info for r1 gives the user id the server assigned to this
        // account.
        BankerTestSupport.post("api/v2/conduct/joinOrQuitBankerQueue", "{\"roomId\":\"r1\",\"type\":\"1\"}");
        String me = BankerTestSupport.post("api/v2/conduct/queryLotteryRoomBankerInfo", "{\"roomNo\":\"r1\"}")
                .getAsJsonObject("data").get("userId").getAsString();
        // That id is stored as the signed-in user's id before the room is built.
        AppConfig.userId.set(me, context);
        GrabBankerRoomActivity screen = open(null);
        TextView name = screen.findViewById(R.id.tvBankerName);
        waitFor(() -> name.getText().length() > 0);
        return screen;
    }

    /** Opens the room's bet panel from its bet button and waits for the open period; gives the panel's balance. */
    private static TextView openBetPanel(GrabBankerRoomActivity screen) throws InterruptedException {
        screen.findViewById(R.id.imageSpeakBet).performClick();
        // The period view may not exist until the panel has been inflated, so the condition first
        // checks that it is non-null.
        waitFor(() -> screen.findViewById(R.id.tvBetPeriod) != null
                && ((TextView) screen.findViewById(R.id.tvBetPeriod)).getText().length() > 0);
        assertTrue(((TextView) screen.findViewById(R.id.tvBetPeriod)).getText().length() > 0);
        // Returns the balance view so the caller can watch it change after a bet.
        return screen.findViewById(R.id.tvBetBalance);
    }

    private GrabBankerRoomActivity open(String roomType) {
        Intent intent = new Intent(context, GrabBankerRoomActivity.class);
        intent.putExtra("", "k3");
        intent.putExtra("title", "快三房");
        intent.putExtra("value", "r1");
        intent.putExtra("number", "r1");
        // The type extra is added only when given, so null opens the room with no type at all.
        if (roomType != null) {
            intent.putExtra("type", roomType);
        }
        return Robolectric.buildActivity(GrabBankerRoomActivity.class, intent).setup().get();
    }

    /** Answers come on an io thread: runs the main looper until the condition holds, at most 5 s. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds of 20 ms. The looper is idled before each sleep, so an answer that
        // has already been posted is handled at once. A timeout returns quietly.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
