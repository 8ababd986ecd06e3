/*
 * Drives the red-packet dialog against the payment server that PaymentTestSupport starts, signed
 * in as dlgsender with pay password 123456 and a funded account. Each test posts a packet of 10
 * into room1, optionally takes it as the sender, then registers dlgmember and switches the stored
 * token so the dialog acts for a different member. openDialog shows the dialog over a bare
 * FragmentActivity with the arguments it reads and presses open. waitFor then pumps the main
 * looper until the server's answer reaches the views, and tearDown stops the server.
 */
package com.alpha.common.ui.fragment.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.common.ui.activity.chat.EnvelopesDetailActivity;
import com.alpha.common.ui.activity.personalCenter.takeCash.PaymentTestSupport;
import com.alpha.origin.entity.chat.RedPacketInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import core.AppConfig;
import util.PasswordEncoder;

/** A member opens a chat red packet in its dialog and then sees who took its shares. */
@RunWith(RobolectricTestRunner.class)
public class EnvelopeDialogTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = PaymentTestSupport.start("dlgsender", "123456");
        PaymentTestSupport.fund("100", null);
    }

    @After
    public void tearDown() {
        PaymentTestSupport.stop();
    }

    /** The sender's packet into room1; the app is then signed in as another member. */
    private String sendAndSwitchMember(int count, boolean senderTakesAll) throws Exception {
        // The pay password is sent through PasswordEncoder. The redpacketChatId in the reply is
        // the id that both the dialog and the detail screen are keyed on.
        String id = PaymentTestSupport.post("user/sendRedpacket", "{\"roomId\":\"room1\",\"money\":\"10\",\"count\":\"" + count
                + "\",\"payPwd\":\"" + PasswordEncoder.encode("123456") + "\"}").get("redpacketChatId").getAsString();
        if (senderTakesAll) {
            // With a count of 1, the sender's own receive takes the only share, which leaves
            // nothing for the member.
            PaymentTestSupport.post("user/receiveRedpacket", "{\"redpacketChatId\":\"" + id + "\"}");
        }
        String member = PaymentTestSupport.post("user/register", "{\"userCode\":\"dlgmember\",\"password\":\"abc123\"}").get("token").getAsString();
        // Storing the new member's token in AppConfig makes the dialog's later requests run as
        // that member rather than as the sender.
        AppConfig.token.set(member, context);
        return id;
    }

    private EnvelopeDialogFragment openDialog(String packetId) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RedPacketInfo info = new RedPacketInfo();
        // Both tests pass this same status, so their different outcomes come from the server's
        // state of the packet, not from this value.
        info.setRedpacketStatus("00");
        Bundle args = new Bundle();
        args.putString("envelopeId", packetId);
        args.putString("id", "room1");
        args.putString("blessing", "恭喜发财");
        args.putString("name", "dlgsender");
        args.putParcelable("rpInfoModel", info);
        EnvelopeDialogFragment dialog = new EnvelopeDialogFragment();
        dialog.setArguments(args);
        // show commits asynchronously. Idling the looper attaches the view; without it,
        // requireView would throw before the open button could be found.
        dialog.show(host.getSupportFragmentManager(), "envelope");
        ShadowLooper.idleMainLooper();
        dialog.requireView().findViewById(R.id.openButton).performClick();
        return dialog;
    }

    /**
     * Polls up to 250 times with a 20 ms sleep, about five seconds, idling the main looper each
     * round so callbacks posted from network threads run. On timeout it returns quietly, and the
     * following assertion reports the failure.
     */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void memberTakesAShareAndSeesWhoTookThem() throws Exception {
        String id = sendAndSwitchMember(2, false);
        EnvelopeDialogFragment dialog = openDialog(id);
        FragmentActivity host = dialog.requireActivity();
        // peek leaves the intent in place so the next line can take it.
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(EnvelopesDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("id"));

        EnvelopesDetailActivity detail = Robolectric.buildActivity(EnvelopesDetailActivity.class, next).setup().get();
        TextView summary = detail.findViewById(R.id.summaryText);
        waitFor(() -> summary.getText().length() > 0);
        // One of two shares is taken and the total is 10.00, which matches count 2 and money 10
        // from sendAndSwitchMember.
        assertEquals("已领取1/2个，共10.00", summary.getText().toString());
        // The list has a single row because only the member took a share; the sender took none,
        // since senderTakesAll was false.
        assertEquals(1, detail.<RecyclerView>findViewById(R.id.recyclerView).getAdapter().getItemCount());
    }

    @Test
    public void aPacketAlreadyTakenShowsItRanOut() throws Exception {
        String id = sendAndSwitchMember(1, true);
        EnvelopeDialogFragment dialog = openDialog(id);
        TextView status = dialog.requireView().findViewById(R.id.statusText);
        waitFor(() -> status.getText().length() > 0);
        assertEquals("手慢了，红包派完了", status.getText().toString());
        // Once the packet has run out, the open button is hidden but keeps its space.
        assertEquals(View.INVISIBLE, dialog.requireView().findViewById(R.id.openButton).getVisibility());
    }
}
