/*
 * Drives moving funds out of the yeb balance into the wallet. setUp gives the trial account
 * (wallet 2000) a fund password and moves 500 into yeb through direct server calls, leaving the
 * wallet at 1500. It then walks from the main screen through the wealth hub to the transfer
 * screen, building each activity from the intent the previous one recorded. The tests enter an
 * amount on that screen's TransferFragment and confirm it. They then check either the success
 * activity and both server balances, or the refusal toast.
 */
package app.chess.transfer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.alpha.book.R;
import com.alpha.book.StartSupport;
import com.alpha.common.ui.activity.yubao.YuBaoTransferSuccessActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import core.AppConfig;
import server.GameServer;
import util.PasswordEncoder;

/** Moving Yu'e Bao funds out to the wallet with the fund password, on the Yu'e Bao screen the home opens. */
@RunWith(RobolectricTestRunner.class)
public class YebTransferTest {

    private Context context;
    private AppCompatActivity host;
    /**
     * The fragment in transferContainer; its child fragment manager holds the password dialog.
     */
    private app.payment.TransferFragment screen;

    @Before
    public void setUp() throws Exception {
        context = TransferTestSupport.start();
        // The same encoded password goes to setPayPwd and to yebTransform, so the move into yeb is
        // authorised by the password just set.
        String pwd = PasswordEncoder.encode("123456");
        TransferTestSupport.post("api/v2/user/setPayPwd", "{\"payPwd\":\"" + pwd + "\"}");
        // Moves 500 into yeb: yeb holds 500 and the wallet 1500 of the trial's 2000. Both tests
        // depend on these figures.
        TransferTestSupport.post("api/v2/conduct/yebTransform", "{\"type\":\"01\",\"money\":500,\"password\":\"" + pwd + "\"}");
        // Records locally that a fund password exists, matching what setPayPwd just did on the
        // server.
        AppConfig.payPwdSetting.setBooleanValue(true, context);
        // The server's start-up config switches the wealth hub and its Yu'e Bao entry on: the home's
        // entry opens the hub, and the hub's Yu'e Bao entry the Yu'e Bao screen.
        Activity main = StartSupport.mainScreen(context);
        // Both flags come from the server's start-up config, which arrives asynchronously. The hub
        // entry is only clicked after both are on.
        TransferTestSupport.idleUntil(() -> AppConfig.financialEnabled.isEnabled(context) && AppConfig.yubaoEnabled.isEnabled(context));
        main.findViewById(R.id.yubao_item).performClick();
        // Robolectric only records started activities, so each next screen is built explicitly
        // from the recorded intent.
        Activity hub = StartSupport.controller(shadowOf(main).getNextStartedActivity()).setup().get();
        hub.findViewById(R.id.yuBaoInfoEntry).performClick();
        host = (AppCompatActivity) StartSupport.controller(shadowOf(hub).getNextStartedActivity()).setup().get();
        // Setup waits until amountInput exists before looking up the fragment in
        // transferContainer.
        TransferTestSupport.idleUntil(() -> host.findViewById(R.id.amountInput) != null);
        screen = (app.payment.TransferFragment) host.getSupportFragmentManager().findFragmentById(R.id.transferContainer);
    }

    @After
    public void tearDown() {
        GameServer.stop();
    }

    @Test
    public void moveFundsOutWithFundPassword() throws Exception {
        // the page shows the Yu'e Bao answer's annual rate (seed "yeb") beside the transferable amount
        assertEquals("可转余额 (2.50%)", ((android.widget.TextView) host.findViewById(R.id.amountLabel)).getText().toString());
        ((EditText) host.findViewById(R.id.amountInput)).setText("200");
        host.findViewById(R.id.confirmButton).performClick();
        ShadowLooper.idleMainLooper();
        // Confirming opens the password dialog under the tag "send_rp_pwd" in the fragment's child
        // manager, not the activity's.
        DialogFragment pwd = (DialogFragment) screen.getChildFragmentManager().findFragmentByTag("send_rp_pwd");
        ((EditText) pwd.getView().findViewById(R.id.fundPasswordInput)).setText("123456");
        pwd.getView().findViewById(R.id.fundPasswordConfirm).performClick();
        // The success screen starts only after the server answers, so the test waits for the
        // intent instead of checking at once.
        TransferTestSupport.idleUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(YuBaoTransferSuccessActivity.class.getName(), next.getComponent().getClassName());
        // 500 moved in minus 200 moved out leaves 300 in yeb. The wallet goes from 1500 to 1700.
        assertEquals(300, TransferTestSupport.post("api/v2/conduct/queryUserYebInfo", "{}")
                .getAsJsonObject("data").get("balance").getAsDouble(), 0.001);
        assertEquals(1700, TransferTestSupport.post("api/v2/user/queryBalance", "{}")
                .getAsJsonObject("data").get("balance").getAsDouble(), 0.001);
    }

    /** An amount above what the screen was opened with is refused with the screen's own message. */
    @Test
    public void amountAboveBalanceShowsOwnMessage() {
        ((EditText) host.findViewById(R.id.amountInput)).setText("600");
        // 600 is more than the 500 in yeb, so the screen refuses it with amount_exceeds_balance.
        // Idling lets the toast be posted.
        host.findViewById(R.id.confirmButton).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(context.getString(R.string.amount_exceeds_balance), ShadowToast.getTextOfLatestToast());
    }
}
