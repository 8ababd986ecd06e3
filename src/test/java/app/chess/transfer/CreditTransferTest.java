/*
 * Robolectric tests of the credit conversion screen against the local GameServer. setUp opens the
 * activity, finds its TransferFragment and waits for the four platform rows. The helpers then
 * drive the real UI: picking source and target, typing an amount, pressing submit and confirming
 * the dialog tagged tg_chess_credit_confirm. The assertions imply the main wallet starts at 2000
 * and the platforms at 0.
 */
package app.chess.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.common.ui.activity.chess.CreditConversionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import core.AppConfig;
import server.GameServer;
import util.MoneyUtils;

@RunWith(RobolectricTestRunner.class)
public class CreditTransferTest {

    private Context context;
    private CreditConversionActivity host;
    /**
     * The confirm dialog is looked up in this fragment's child fragment manager.
     */
    private TransferFragment screen;

    @Before
    public void setUp() throws Exception {
        context = TransferTestSupport.start();
        host = Robolectric.buildActivity(CreditConversionActivity.class).setup().get();
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof TransferFragment) screen = (TransferFragment) f;
        }
        RecyclerView rows = host.findViewById(R.id.rvPlatforms);
        // Rows load asynchronously. The positions used below index these four rows, with 0 the
        // main wallet.
        TransferTestSupport.idleUntil(() -> rows.getAdapter().getItemCount() == 4);
    }

    @After
    public void tearDown() {
        GameServer.stop();
    }

    /** Main wallet to a game platform and back: both balances follow. */
    @Test
    public void transferIntoPlatformAndBack() throws Exception {
        transfer(0, 1, "500");

        // Row 0 is then expected at 2000 - 500 = 1500.
        TransferTestSupport.idleUntil(() -> MoneyUtils.formatMoney("500").contentEquals(balanceRow(1).getText()));
        assertEquals(MoneyUtils.formatMoney("500"), balanceRow(1).getText().toString());
        assertEquals(MoneyUtils.formatMoney("1500"), balanceRow(0).getText().toString());
        Thread.sleep(1100); // the submit button takes one click a second
        transfer(1, 0, "200");
        TransferTestSupport.idleUntil(() -> MoneyUtils.formatMoney("300").contentEquals(balanceRow(1).getText()));
        assertEquals(MoneyUtils.formatMoney("300"), balanceRow(1).getText().toString());
        // After the 200 comes back, platform 1 holds 500 - 200 = 300 and the main wallet 1500 +
        // 200 = 1700. The wallet figure is read from the stored setting, not from the row.
        assertEquals(MoneyUtils.formatMoney("1700"), AppConfig.mainBalance.getValue(context));
    }

    /** An amount above the source's balance is refused with the server's message. */
    @Test
    public void transferAboveBalanceShowsServerMessage() throws Exception {
        // 2000.01 is one cent over the main wallet's 2000.
        transfer(0, 2, "2000.01");
        TransferTestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals(MoneyUtils.formatMoney("0"), balanceRow(2).getText().toString());
    }

    /** A zero amount is refused on the screen with its own message; no dialog opens. */
    @Test
    public void zeroAmountShowsOwnMessage() throws Exception {
        pickAndType(0, 1, "0.00");
        host.findViewById(R.id.btnSubmit).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(context.getString(R.string.transferAmountZero), ShadowToast.getTextOfLatestToast());
        // The absent confirm dialog shows that submit stopped at the amount check.
        assertNull(screen.getChildFragmentManager().findFragmentByTag("tg_chess_credit_confirm"));
    }

    private TextView balanceRow(int position) {
        RecyclerView rows = host.findViewById(R.id.rvPlatforms);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, which
        // would throw here.
        return rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvPlatformBalance);
    }

    private void pickAndType(int from, int to, String amount) {
        String confirm = context.getString(R.string.pickerConfirm);
        host.findViewById(R.id.layoutFromPlatform).performClick();
        TransferTestSupport.pick(host.getWindow().getDecorView(), from, confirm);
        host.findViewById(R.id.layoutToPlatform).performClick();
        TransferTestSupport.pick(host.getWindow().getDecorView(), to, confirm);
        ((EditText) host.findViewById(R.id.etAmount)).setText(amount);
    }

    private void transfer(int from, int to, String amount) {
        // Idling the main looper lets the confirm dialog attach before it is looked up by tag. Its
        // positive button then starts the transfer, whose result each test awaits with idleUntil.
        pickAndType(from, to, amount);
        host.findViewById(R.id.btnSubmit).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment confirm = (DialogFragment) screen.getChildFragmentManager().findFragmentByTag("tg_chess_credit_confirm");
        ((androidx.appcompat.app.AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }
}
