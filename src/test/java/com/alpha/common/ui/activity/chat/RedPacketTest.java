/*
 * Drives the group red-packet flow end to end under Robolectric. setUp funds the sender, connects
 * the IM client, joins room1 and records every room message in roomMessages. send takes
 * SendGroupEnvelopesActivity through its inputs and fund-password dialog, and sentPacketId reads
 * the packet that was posted. signIn switches the app to a freshly registered member, and open
 * grabs the packet as that member through RedPacketOpenPresenter, collecting the view's callbacks.
 * call talks to the server over HTTP, so each member's balance is checked apart from the UI. The
 * receive listener must be in place before any send, or the posted packet would not be recorded.
 */
package com.alpha.common.ui.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.book.ui.fragment.homepagev2.HomeCenterFragment;
import com.alpha.common.ui.activity.personalCenter.takeCash.PaymentTestSupport;
import com.alpha.common.ui.fragment.chat.EnvelopeView;
import com.alpha.common.ui.fragment.chat.RedPacketDialogFragment;
import com.alpha.common.ui.fragment.chat.RedPacketOpenPresenter;
import com.alpha.expansion.iMlib.message.EnvelopeNiuniuMessage;
import com.alpha.origin.entity.chat.RedPacketResult;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import core.AppConfig;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/** Red packets in a chat room: sent from SendGroupEnvelopesActivity, opened through RedPacketOpenPresenter. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {

    private Context context;
    /**
     * Filled only by the receive listener added in setUp. JUnit makes a new instance for each
     * test, so the list starts empty and sentPacketId can require exactly one message.
     */
    private final List<Message> roomMessages = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Signs the app in as rpsender. The tests show that "123456" is the fund password the send
        // dialog accepts and that "000000" is refused.
        context = PaymentTestSupport.start("rpsender", "123456");
        // The starting balance of 100 is the base the balance checks count from, for example 100 -
        // 10 = 90 after one send of 10.
        PaymentTestSupport.fund("100", null);
        AppConfig.hasFundPassword.set(true, context);
        RongIM.init(context, "standin-im-key");
        RongIMClient.connect("rpsender", null);
        RongIMClient.getInstance().joinChatRoom("room1", 0, null);
        // The second lambda argument is ignored, and every received message is kept in arrival
        // order.
        RongIMClient.getInstance().addOnReceiveMessageListener((message, left) -> roomMessages.add(message));
        // Drains the work queued by connect and join, so each test starts in a joined room.
        PaymentTestSupport.idle();
    }

    @After
    public void tearDown() {
        // Disconnects the IM client first, then stops the support started in setUp.
        RongIMClient.getInstance().disconnect();
        PaymentTestSupport.stop();
    }

    /** Fills the send screen, taps send and confirms the fund password; returns the screen. */
    private SendGroupEnvelopesActivity send(String money, String count, String password) {
        // Both extras name room1, the same room id the presenter's grab passes.
        Intent intent = new Intent(context, SendGroupEnvelopesActivity.class)
                .putExtra("id", "room1").putExtra("targetId", "room1");
        // setup() runs the activity through create, start and resume, so the inputs exist before
        // they are filled.
        ActivityController<SendGroupEnvelopesActivity> c = Robolectric.buildActivity(SendGroupEnvelopesActivity.class, intent).setup();
        PaymentTestSupport.idle();
        SendGroupEnvelopesActivity screen = c.get();
        ((EditText) screen.findViewById(R.id.moneyInput)).setText(money);
        ((EditText) screen.findViewById(R.id.numberInput)).setText(count);
        // Sending validates the inputs first. An empty amount or one below the minimum never opens
        // the password dialog, so the lookup below finds nothing.
        screen.findViewById(R.id.sendButton).performClick();
        PaymentTestSupport.idle();
        Fragment dialog = screen.getSupportFragmentManager().findFragmentByTag("send_rp_pwd");
        // With no dialog or a null password, the screen is returned unconfirmed, so a test can
        // inspect the clamped inputs or the missing dialog without sending anything.
        if (dialog != null && password != null) {
            ((EditText) dialog.requireView().findViewById(R.id.fundPasswordInput)).setText(password);
            dialog.requireView().findViewById(R.id.fundPasswordConfirm).performClick();
            PaymentTestSupport.idle();
        }
        return screen;
    }

    private String token;

    private static void assertMoney(String expected, String actual) {
        // Compares with compareTo rather than equals, so "90" matches "90.00" even though their
        // scales differ.
        assertEquals(0, new BigDecimal(expected).compareTo(new BigDecimal(actual)));
    }

    /** Registers another member and signs the app in as that member; returns the session token. */
    private String signIn(String userCode) throws Exception {
        // Registers with a fixed login password and reads data.token. Storing that token in
        // AppConfig.token makes the presenter's later calls run as this member.
        String t = call("user/register", "{\"userCode\":\"" + userCode + "\",\"password\":\"abc123\"}", null).get("token").getAsString();
        AppConfig.token.set(t, context);
        return t;
    }

    private String balance(String t) throws Exception {
        // Uses the token it is given, not AppConfig, so it reads the balance of whichever member
        // that token belongs to.
        return call("user/queryBalance", "{}", t).get("balance").getAsString();
    }

    private JsonObject call(String path, String json, String t) throws Exception {
        // The URL is apiHost + "/book/api/v2/" + path, sent as a POST with a JSON body. The token
        // header is added only when a token is given, and register sends none.
        HttpURLConnection c = (HttpURLConnection) new URL(AppConfig.apiHost.get(context) + "/book/api/v2/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        if (t != null) {
            c.setRequestProperty("token", t);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            // Returns only the answer's "data" object. An error status makes getInputStream throw,
            // which fails the test.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("data");
        }
    }

    private String sentPacketId() {
        // Requires exactly one room message, so it is valid only after a single successful send.
        assertEquals(1, roomMessages.size());
        return ((EnvelopeNiuniuMessage) roomMessages.get(0).getContent()).getPacketId();
    }

    /** Opens the packet as the member signed in now; returns what the view heard. */
    private List<Object> open(String packetId) {
        // Records the callbacks in order: "stopped", "finished" or the RedPacketResult itself.
        // Tests read element 0 to see which path the grab took.
        List<Object> heard = new ArrayList<>();
        new RedPacketOpenPresenter(context, new EnvelopeView() {
            public void stopAnimation() { heard.add("stopped"); }
            public void onRedPacketFinished() { heard.add("finished"); }
            public void onRedPacketOpened(RedPacketResult body) { heard.add(body); }
        }).grabEnvelope(packetId, "room1");
        // Lets the grab's response reach the view before heard is returned.
        PaymentTestSupport.idle();
        return heard;
    }

    @Test
    public void sendIntoRoomLowersBalanceAndPostsThePacket() throws Exception {
        SendGroupEnvelopesActivity screen = send("10", "3", "123456");
        assertTrue(screen.isFinishing());
        assertNotNull(sentPacketId());
        // 100 funded minus the 10 sent leaves 90.
        assertMoney("90", PaymentTestSupport.balance());
    }

    @Test
    public void emptyAmountSendsNothing() {
        SendGroupEnvelopesActivity screen = send("", "3", null);
        // The missing password dialog shows the empty amount was stopped before the fund-password
        // step.
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("send_rp_pwd"));
        assertTrue(roomMessages.isEmpty());
    }

    @Test
    public void wrongFundPasswordShowsServerMessage() throws Exception {
        send("10", "3", "000000");
        assertEquals("资金密码错误", ShadowToast.getTextOfLatestToast());
        // The refused password leaves the funded 100 untouched.
        assertMoney("100", PaymentTestSupport.balance());
    }

    @Test
    public void amountOverTheBalanceIsRefused() throws Exception {
        send("500", "3", "123456");
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertTrue(roomMessages.isEmpty());
        assertMoney("100", PaymentTestSupport.balance());
    }

    /** The room's limits (amount 1~5000, count up to 100): over the top is cut to it, under the bottom sends nothing. */
    @Test
    public void amountAndCountFollowTheRoomLimits() throws Exception {
        // With a null password nothing is sent, so only the clamping of 6000 down to the top of
        // 5000.00 is checked.
        SendGroupEnvelopesActivity screen = send("6000", "3", null);
        assertEquals("5000.00", ((EditText) screen.findViewById(R.id.moneyInput)).getText().toString());
        // A count of 150 is cut to 100, and the 50 sent takes the balance from 100 to 50.
        screen = send("50", "150", "123456");
        assertEquals("100", ((EditText) screen.findViewById(R.id.numberInput)).getText().toString());
        assertMoney("50", PaymentTestSupport.balance());
        // 0.5 is below the minimum of 1, so no password dialog appears and nothing is sent.
        screen = send("0.5", "3", null);
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("send_rp_pwd"));
    }

    @Test
    public void sharesSumToTheAmount() throws Exception {
        send("10", "3", "123456");
        String id = sentPacketId();
        BigDecimal sum = BigDecimal.ZERO;
        // Each member is newly registered and starts at 0, as the rpmember2 check elsewhere shows.
        // Its balance after opening is therefore exactly its share, for example three shares that
        // sum to 10.
        for (String member : new String[]{"rpm1", "rpm2", "rpm3"}) {
            token = signIn(member);
            open(id);
            BigDecimal share = new BigDecimal(balance(token));
            // Every share is at least 0.01, so no member comes away empty.
            assertTrue(share.compareTo(new BigDecimal("0.01")) >= 0);
            sum = sum.add(share);
        }
        assertMoney("10", sum.toPlainString());
    }

    @Test
    public void memberOpensOnceAndThePacketRunsOut() throws Exception {
        // With a count of 1, the single share is the whole 10.
        send("10", "1", "123456");
        String id = sentPacketId();
        token = signIn("rpmember1");
        assertTrue(open(id).get(0) instanceof RedPacketResult);
        assertMoney("10", balance(token));
        // A second grab by the same member yields "stopped" plus a toast instead of a second
        // share.
        assertEquals("stopped", open(id).get(0));
        assertEquals("您已领取过该红包", ShadowToast.getTextOfLatestToast());
        token = signIn("rpmember2");
        // Another member finds the packet used up and gets "finished", and their balance stays 0.
        assertEquals("finished", open(id).get(0));
        assertMoney("0", balance(token));
    }

    @Test
    public void theHomesRedPacketShortcutListsAnUnclaimedPacketThatOpens() throws Exception {
        // Two shares leave one unclaimed for rpmember1 to find through the home shortcut.
        send("10", "2", "123456");
        sentPacketId();
        token = signIn("rpmember1");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeCenterFragment home = new HomeCenterFragment();
        // commitNow attaches the fragment at once, so requireView works on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        home.requireView().findViewById(R.id.red_packet_item).performClick();
        // the home page keeps timers running, so this waits for the dialog rather than for a quiet looper
        for (int i = 0; i < 250 && home.getChildFragmentManager().findFragmentByTag("tg_chat_red_packet") == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        RedPacketDialogFragment dialog = (RedPacketDialogFragment) home.getChildFragmentManager().findFragmentByTag("tg_chat_red_packet");
        RecyclerView list = dialog.requireView().findViewById(R.id.recyclerView);
        // The list is given a size, because without a layout pass the RecyclerView creates no rows
        // and getChildAt(0) would be null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).performClick();
        String claimed = context.getString(R.string.red_packet_claimed);
        // Waits at most 250 × 20 ms, about 5 s, for the first row to read as claimed.
        for (int i = 0; i < 250 && !claimed.contentEquals(((TextView) list.getChildAt(0)).getText()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // A positive balance shows the grab reached the server and was not only a change in the
        // row's label.
        assertTrue(new BigDecimal(balance(token)).signum() > 0);
        assertEquals(claimed, ((TextView) list.getChildAt(0)).getText().toString());
    }
}
