/*
 * Checks the Gold build's bank tab on the main screen against the local GameServer: a funded
 * account, the tab's list of payout accounts, and a bank card bound through the list's add slot.
 * The main activity starts the bind screen for a result. The test builds that screen from the
 * recorded intent, submits it, then hands RESULT_OK back to the main screen, after which the tab
 * shows the masked card number.
 */
package com.alpha.common.ui.activity.personalCenter.takeCash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.book.StartSupport;
import com.alpha.book.ui.activity.MainActivityX;
import com.alpha.common.ui.activity.personalCenter.bindBankCard.BindBankCardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import bank.BankFragment;
import utils.PrefsUtils;

/** The Gold build's bank tab: the member's payout accounts from the server, and a card bound from the tab shown in them. */
@RunWith(RobolectricTestRunner.class)
public class BankTabTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = PaymentTestSupport.start("banktab01", "1234");
        // The flag is written before the main screen is built, and commit writes it synchronously,
        // so the main screen reads it when it is built.
        PrefsUtils.prefs(context).edit().putBoolean("isGoldBuild", true).commit();
        // 2000 deposited and 1000 bet leaves a balance of 1000 on the account whose cards the tab
        // lists.
        PaymentTestSupport.fund("2000", "1000");
    }

    @After
    public void tearDown() {
        PaymentTestSupport.stop();
    }

    @Test
    public void theBankTabListsTheAccountsAndShowsACardBoundFromIt() throws Exception {
        MainActivityX main = (MainActivityX) StartSupport.mainScreen(context);
        // Tab index 2 is the bank tab in the Gold build.
        Fragment tab = StartSupport.selectTab(main, StartSupport.tabBar(main.getWindow().getDecorView()), 2);
        assertTrue(tab instanceof BankFragment);
        // The tab loads its accounts asynchronously; idle waits for the answer.
        PaymentTestSupport.idle();
        RecyclerView accounts = tab.requireView().findViewById(R.id.rvAccounts);
        assertTrue(accounts.getAdapter().getItemCount() > 0);

        // The first slot is the bank card's add slot; the bind screen answers the main screen.
        accounts.getChildAt(0).performClick();
        Intent bindIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(BindBankCardActivity.class.getName(), bindIntent.getComponent().getClassName());
        BindBankCardActivity bind = Robolectric.buildActivity(BindBankCardActivity.class, bindIntent).setup().get();
        ((EditText) bind.findViewById(R.id.etAccountName)).setText("张三");
        ((EditText) bind.findViewById(R.id.etBankName)).setText("中国银行");
        ((EditText) bind.findViewById(R.id.etOpenBankName)).setText("北京分行");
        ((EditText) bind.findViewById(R.id.etAccountNo)).setText("6217000011112222333");
        bind.findViewById(R.id.btnConfirm).performClick();
        // Lets the bind request reach the server before the result is delivered, so the reload
        // that follows sees the new card.
        PaymentTestSupport.idle();
        shadowOf(main).receiveResult(bindIntent, Activity.RESULT_OK, null);
        PaymentTestSupport.idle();
        // The 19-digit number keeps its first four and last four digits, with eleven asterisks in
        // between.
        assertEquals("6217***********2333", ((TextView) tab.requireView().findViewById(R.id.tvBankNo)).getText().toString());
    }
}
