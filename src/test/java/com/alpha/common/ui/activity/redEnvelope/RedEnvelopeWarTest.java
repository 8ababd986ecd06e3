/*
 * Drives the war room through the lobby: enterFirstRoom builds the lobby, taps its first room and
 * builds the room from the queued intent, waiting until the chat fragment is attached. Balances
 * are read from the payment support as BigDecimal before and after an action and polled until they
 * move, so a grab must raise the balance and a send must lower it by the amount. setUp initialises
 * and connects the IM client, and tearDown disconnects it before the payment support stops.
 */
package com.alpha.common.ui.activity.redEnvelope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.common.ui.activity.chat.SendGroupEnvelopesActivity;
import com.alpha.common.ui.activity.personalCenter.takeCash.PaymentTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.math.BigDecimal;

import util.MoneyUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/** The red-envelope war room: entered from the lobby, grabbing the room's envelope, sending one. */
@RunWith(RobolectricTestRunner.class)
public class RedEnvelopeWarTest {

    /**
     * Application context from the support start; it is used for IM initialisation and for the
     * records intent.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = PaymentTestSupport.start("warroomuser", "123456");
        PaymentTestSupport.fund("100", null);
        // Initialised and connected as warroomuser, the name the records later show, before any
        // room is built.
        RongIM.init(context, "standin-im-key");
        RongIMClient.connect("warroomuser", null);
    }

    @After
    public void tearDown() {
        RongIMClient.getInstance().disconnect();
        PaymentTestSupport.stop();
    }

    /** Opens the lobby, taps its first room and opens the war room the tap started. */
    private RedEnvelopeWarActivity enterFirstRoom() throws InterruptedException {
        EnvelopeEntranceActivity lobby = Robolectric.buildActivity(EnvelopeEntranceActivity.class).setup().get();
        PaymentTestSupport.idle();
        RecyclerView rooms = (RecyclerView) lobby.getSupportFragmentManager().getFragments().get(0).requireView();
        rooms.measure(0, 0);
        rooms.layout(0, 0, 1000, 2000);
        rooms.getChildAt(0).performClick();
        Intent started = Shadows.shadowOf(lobby).getNextStartedActivity();
        assertEquals(RedEnvelopeWarActivity.class.getName(), started.getComponent().getClassName());
        RedEnvelopeWarActivity room = Robolectric.buildActivity(RedEnvelopeWarActivity.class, started).setup().get();
        // Polls until a fragment sits in chatFrameLayout, up to 250 rounds of 20 ms; callers
        // assert on the fragment afterwards where it matters.
        for (int i = 0; i < 250 && room.getSupportFragmentManager().findFragmentById(R.id.chatFrameLayout) == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return room;
    }

    private static BigDecimal balance() throws Exception {
        // BigDecimal makes amounts compare by value: compareTo treats 90 and 90.00 as equal, where
        // equals would not.
        return new BigDecimal(PaymentTestSupport.balance());
    }

    @Test
    public void aRoomTappedInTheLobbyOpensWithItsChat() throws Exception {
        RedEnvelopeWarActivity room = enterFirstRoom();
        assertEquals("牛牛红包一房", ((TextView) room.findViewById(R.id.titleText)).getText().toString());
        assertTrue(room.getSupportFragmentManager().findFragmentById(R.id.chatFrameLayout) != null);
    }

    @Test
    public void grabbingTakesAShareOfTheRoomsEnvelopeThatItsRecordsShow() throws Exception {
        // The envelope is sent through the server first, so room 11 has something to grab: 10
        // split into 2 shares of type 01. The returned redpacketChatId is the packet id the
        // records screen needs.
        String id = PaymentTestSupport.post("user/sendRedpacket", "{\"roomId\":\"11\",\"money\":\"10\",\"count\":\"2\",\"type\":\"01\"}")
                .get("redpacketChatId").getAsString();
        BigDecimal before = balance();
        RedEnvelopeWarActivity room = enterFirstRoom();
        room.findViewById(R.id.grabButton).performClick();
        // Polls until the balance rises above its value before the grab; the assertion below fails
        // if it never does.
        for (int i = 0; i < 250 && balance().compareTo(before) <= 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(balance().compareTo(before) > 0);
        // The share is the rise in balance, formatted the way the screens show money, so it can be
        // matched against their text.
        String share = MoneyUtils.format(balance().subtract(before).doubleValue());

        // the packet's grab records: the one share taken, by this member
        Intent intent = new Intent(context, EnvelopeWarDetailActivity.class).putExtra("id", id).putExtra("type", "01");
        EnvelopeWarDetailActivity records = Robolectric.buildActivity(EnvelopeWarDetailActivity.class, intent).setup().get();
        TextView summary = records.findViewById(R.id.summaryText);
        for (int i = 0; i < 250 && summary.getText().length() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // 2 shares, 1 grabbed, 10.00 in total, and the grabbed amount equals the share just taken.
        assertEquals("共2个，成功1个，总金额10.00，成功金额" + share, summary.getText().toString());
        RecyclerView list = records.findViewById(R.id.recyclerView);
        // measure(0, 0) and an explicit layout make the list bind row 0, so its holder is not
        // null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("warroomuser", ((TextView) row.findViewById(R.id.nicknameText)).getText().toString());
        // The row shows the member's name and the share; for example, a share of 3.47 would make
        // the result text below read 牛7.
        assertEquals(share, ((TextView) row.findViewById(R.id.moneyText)).getText().toString());
        // a cattle packet's share scores its last digit
        assertEquals("牛" + share.charAt(share.length() - 1), ((TextView) row.findViewById(R.id.resultText)).getText().toString());
    }

    @Test
    public void sendingFromTheRoomTakesTheAmountOffTheBalance() throws Exception {
        BigDecimal before = balance();
        RedEnvelopeWarActivity room = enterFirstRoom();
        room.findViewById(R.id.sendEnvelopeButton).performClick();
        Intent started = Shadows.shadowOf(room).getNextStartedActivity();
        // The send screen gets the room id 11 as its id extra.
        assertEquals("11", started.getStringExtra("id"));
        SendGroupEnvelopesActivity send = Robolectric.buildActivity(SendGroupEnvelopesActivity.class, started).setup().get();
        PaymentTestSupport.idle();
        ((EditText) send.findViewById(R.id.moneyInput)).setText("10");
        ((EditText) send.findViewById(R.id.numberInput)).setText("2");
        send.findViewById(R.id.sendButton).performClick();
        // Polls until the balance falls below its value before the send.
        for (int i = 0; i < 250 && balance().compareTo(before) >= 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // compareTo giving 0 means the new balance is exactly 10 less whatever its scale, e.g.
        // 100.00 before and 90 after.
        assertEquals(0, before.subtract(new BigDecimal("10")).compareTo(balance()));
    }
}
