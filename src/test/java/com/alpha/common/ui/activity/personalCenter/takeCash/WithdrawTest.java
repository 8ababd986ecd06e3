/*
 * Tests the bank-card withdrawal screen against the local GameServer. It covers binding a card
 * through the screen it opens, withdrawing with the fund password, the cash record that follows, a
 * wrong password, the turnover rule, and the fee and amount limits. Each test starts as a new user
 * funded through PaymentTestSupport.fund and opens the screen with a card already bound by
 * openWithBoundCard. submit types the amount and PIN, clicks and waits. Balances are read back
 * from the server, so each test checks what the request changed there.
 */
package com.alpha.common.ui.activity.personalCenter.takeCash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alpha.book.R;
import com.alpha.common.ui.activity.personalCenter.bindBankCard.BindBankCardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import core.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    /**
     * Gives each test its own user code, "cash01", "cash02" and so on.
     */
    private static int run;
    private Context context;
    private ActivityController<WithdrawActivity> controller;

    @Before
    public void setUp() throws Exception {
        context = PaymentTestSupport.start("cash0" + (++run), "1234");
        // The token start stored is also written under LOGIN_TOKEN.
        AppConfig.LOGIN_TOKEN.set(PaymentTestSupport.token, context);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        PaymentTestSupport.stop();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the bank-card withdraw screen and binds a card through the screen it opens. */
    private WithdrawActivity openWithBoundCard() {
        // Type "00" opens the screen for bank cards.
        controller = Robolectric.buildActivity(WithdrawActivity.class,
                new Intent(context, WithdrawActivity.class).putExtra("type", "00")).setup();
        WithdrawActivity withdraw = controller.get();
        // Waits for the first account load before the add button is clicked.
        PaymentTestSupport.idle();
        withdraw.findViewById(R.id.btnAddAccount).performClick();
        Intent bindIntent = shadowOf(withdraw).getNextStartedActivityForResult().intent;
        assertEquals(BindBankCardActivity.class.getName(), bindIntent.getComponent().getClassName());

        BindBankCardActivity bind = Robolectric.buildActivity(BindBankCardActivity.class, bindIntent).setup().get();
        type(bind, R.id.etAccountName, "张三");
        type(bind, R.id.etBankName, "中国银行");
        type(bind, R.id.etOpenBankName, "北京分行");
        type(bind, R.id.etAccountNo, "6217000011112222333");
        bind.findViewById(R.id.btnConfirm).performClick();
        PaymentTestSupport.idle();
        // On failure, the assertion message is the latest toast, which tells why the bind screen
        // stayed open.
        assertTrue(ShadowToast.getTextOfLatestToast(), bind.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());

        // The result goes back with the same intent; after the reload, the account list is shown.
        shadowOf(withdraw).receiveResult(bindIntent, Activity.RESULT_OK, null);
        PaymentTestSupport.idle();
        assertEquals(View.VISIBLE, withdraw.findViewById(R.id.rvAccounts).getVisibility());
        return withdraw;
    }

    private static void submit(WithdrawActivity withdraw, String amount, String pin) {
        type(withdraw, R.id.etAmount, amount);
        type(withdraw, R.id.passwordView, pin);
        withdraw.findViewById(R.id.btnSubmit).performClick();
        PaymentTestSupport.idle();
    }

    @Test
    public void bindACardThenWithdrawToItWithTheFundPassword() throws Exception {
        PaymentTestSupport.fund("2000", "1000");
        WithdrawActivity withdraw = openWithBoundCard();
        // A new account shows five withdrawals left for the day.
        assertEquals("您当日提现次数还剩余5次", text(withdraw, R.id.tvFee));

        submit(withdraw, "500", "1234");
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        assertTrue(withdraw.isFinishing());
        // 2000 deposited and 1000 bet leaves 1000, and withdrawing 500 leaves 500.00.
        assertEquals("500.00", PaymentTestSupport.balance());
    }

    @Test
    public void aWithdrawalShowsInTheCashRecords() throws Exception {
        PaymentTestSupport.fund("2000", "1000");
        submit(openWithBoundCard(), "500", "1234");
        CashRecordActivity records = Robolectric.buildActivity(CashRecordActivity.class).setup().get();
        PaymentTestSupport.idle();
        // The record page's second child is a plain ListView whose items are preformatted strings.
        android.view.ViewGroup page = (android.view.ViewGroup) ((android.view.ViewGroup) records.findViewById(android.R.id.content)).getChildAt(0);
        android.widget.ListView list = (android.widget.ListView) page.getChildAt(1);
        assertEquals(1, list.getAdapter().getCount());
        String row = (String) list.getAdapter().getItem(0);
        // The row ends with the amount and the under-review status, each after two spaces.
        assertTrue(row, row.endsWith("  500.00  审核中"));
    }

    @Test
    public void aWrongFundPasswordShowsTheServersMessage() throws Exception {
        PaymentTestSupport.fund("2000", "1000");
        WithdrawActivity withdraw = openWithBoundCard();
        submit(withdraw, "500", "9999");
        assertEquals("资金密码错误", ShadowToast.getTextOfLatestToast());
        // The refused withdrawal leaves the balance at 1000.00.
        assertEquals("1000.00", PaymentTestSupport.balance());
    }

    @Test
    public void notEnoughTurnoverShowsTheTipAndKeepsTheButtonFromSubmitting() throws Exception {
        // Only 300 is bet, so the tip shows 300 done and 700 still needed, 1000 in all.
        PaymentTestSupport.fund("2000", "300");
        WithdrawActivity withdraw = openWithBoundCard();
        assertEquals(View.VISIBLE, withdraw.findViewById(R.id.layoutFeeNotice).getVisibility());
        String tip = text(withdraw, R.id.tvFeeNotice);
        assertTrue(tip, tip.startsWith("您当前有效投注300.000") && tip.contains("，还需投注700.000") && tip.endsWith("才能提现"));

        submit(withdraw, "500", "1234");
        // Submitting changes nothing: the balance stays at 2000 less the 300 bet, 1700.00.
        assertEquals("1700.00", PaymentTestSupport.balance());
    }

    @Test
    public void theFeeIsAPercentOfTheAmountUpToItsCapAndTheAmountStopsAtTheBalance() throws Exception {
        // 16000 deposited less 8000 bet leaves a balance of 8000.
        PaymentTestSupport.fund("16000", "8000");
        WithdrawActivity withdraw = openWithBoundCard();
        type(withdraw, R.id.etAmount, "1000");
        // 1000 gives a fee of 10.00, which is one percent.
        assertTrue(text(withdraw, R.id.tvFeeDetail), text(withdraw, R.id.tvFeeDetail).contains("10.00"));
        type(withdraw, R.id.etAmount, "7000");
        // One percent of 7000 would be 70.00, but the fee shown is the cap of 50.00.
        assertTrue(text(withdraw, R.id.tvFeeDetail), text(withdraw, R.id.tvFeeDetail).contains("50.00"));

        type(withdraw, R.id.etAmount, "9000");
        // The typed 9000 is above the 8000 balance, so the field is replaced with 8000.00.
        assertEquals("8000.00", text(withdraw, R.id.etAmount));
    }
}
