/*
 * Tests the coin withdrawal screen and the way chooser against the local GameServer. It covers
 * binding a coin account, withdrawing with the fund password, the SMS check that guards binding
 * when verification is on, and the chooser's routing to this screen. Each test registers a new
 * user through PaymentTestSupport.start and copies its token into LOGIN_TOKEN too. Bind screens
 * are started for a result, so the tests build them from the recorded intent and deliver RESULT_OK
 * back by hand.
 */
package com.alpha.common.ui.activity.personalCenter.takeCash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alpha.book.R;
import com.alpha.common.ui.activity.personalCenter.bindBankCard.BindDigitalActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import core.AppConfig;
import dialog.RealNameDialogFragment;

@RunWith(RobolectricTestRunner.class)
public class WithdrawDigitalTest {

    /**
     * Gives each test its own user code, "coin01", "coin02" and so on.
     */
    private static int run;
    private Context context;
    private ActivityController<WithdrawDigitalActivity> controller;

    @Before
    public void setUp() throws Exception {
        context = PaymentTestSupport.start("coin0" + (++run), "1234");
        // The token start stored is also written under LOGIN_TOKEN, so both keys hold it.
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

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 250 times with 20 ms pauses, about five seconds, draining the main looper
        // each round; the closing assertion turns a timeout into a failure.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Opens the screen and waits for its account list, after which it loads the balance. */
    private WithdrawDigitalActivity open() throws InterruptedException {
        controller = Robolectric.buildActivity(WithdrawDigitalActivity.class).setup();
        WithdrawDigitalActivity withdraw = controller.get();
        // The balance label is filled after the account list has loaded, so a non-empty label
        // means both answers are in.
        waitFor(() -> !text(withdraw, R.id.balanceLabel).isEmpty());
        return withdraw;
    }

    /** Binds a coin account through the screen the bind button opens and hands the result back. */
    private void bind(WithdrawDigitalActivity withdraw, Intent bindIntent) throws InterruptedException {
        assertEquals(BindDigitalActivity.class.getName(), bindIntent.getComponent().getClassName());
        BindDigitalActivity bind = Robolectric.buildActivity(BindDigitalActivity.class, bindIntent).setup().get();
        // The address typed here is the text the withdraw screen is waited on to show once the
        // result is delivered.
        type(bind, R.id.etAccountNo, "TXa1b2c3d4e5f6");
        bind.findViewById(R.id.btnConfirm).performClick();
        waitFor(bind::isFinishing);
        // Delivers RESULT_OK to the withdraw screen for the same intent, which makes it reload and
        // show the new account.
        shadowOf(withdraw).receiveResult(bindIntent, Activity.RESULT_OK, null);
        waitFor(() -> text(withdraw, R.id.accountNoText).equals("TXa1b2c3d4e5f6"));
    }

    @Test
    public void bindACoinAccountThenWithdrawToItWithTheFundPassword() throws Exception {
        // 2000 deposited and 1000 bet leaves a balance of 1000.
        PaymentTestSupport.fund("2000", "1000");
        WithdrawDigitalActivity withdraw = open();
        // No account is bound yet, so the bind button is shown.
        assertEquals(View.VISIBLE, withdraw.findViewById(R.id.bindAccountButton).getVisibility());
        withdraw.findViewById(R.id.bindAccountButton).performClick();
        bind(withdraw, shadowOf(withdraw).getNextStartedActivityForResult().intent);
        // Once an account is bound, the amount field is enabled.
        assertTrue(withdraw.findViewById(R.id.amountInput).isEnabled());

        type(withdraw, R.id.amountInput, "710");
        // Typing 710 shows 100.0000 in the converted field, with four decimals.
        assertEquals("100.0000", text(withdraw, R.id.convertedAmountText));
        type(withdraw, R.id.passwordView, "1234");
        withdraw.findViewById(R.id.submitButton).performClick();
        waitFor(() -> "提现申请已提交".equals(ShadowToast.getTextOfLatestToast()));
        // The 710 withdrawn takes the balance from 1000 to 290.00.
        assertEquals("290.00", PaymentTestSupport.balance());
    }

    @Test
    public void withVerificationOnTheBindStepAsksForTheCodeSentToTheBoundPhone() throws Exception {
        // Binds the phone on the server first, using the code the server recorded, so the account
        // has a bound phone for the verification step.
        PaymentTestSupport.post("user/sendBindPhoneCode", "{\"phoneNumber\":\"13800000000\"}");
        PaymentTestSupport.post("user/bindPhone", "{\"phoneNumber\":\"13800000000\",\"smsPhoneCode\":\""
                + server.PersonalPaths.smsSentTo("13800000000") + "\"}");
        // With verification on and the phone stored locally, the bind button opens the
        // verification dialog instead of the bind screen.
        AppConfig.VERIFY_ENABLED.set(true, context);
        AppConfig.PHONE.set("13800000000", context);
        WithdrawDigitalActivity withdraw = open();
        withdraw.findViewById(R.id.bindAccountButton).performClick();
        // Runs the pending fragment transaction so the dialog can be found by its tag.
        ShadowLooper.idleMainLooper();
        RealNameDialogFragment dialog = (RealNameDialogFragment) withdraw.getSupportFragmentManager()
                .findFragmentByTag("tg_withdraw_digital_activity");
        assertNotNull(dialog);
        View root = dialog.requireView();
        root.findViewById(R.id.sendButton).performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) root.findViewById(R.id.codeInput)).setText("000000");
        // The code "000000" typed above is refused with a toast, and no bind screen is started.
        root.findViewById(R.id.confirmButton).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) root.findViewById(R.id.codeInput)).setText(server.PersonalPaths.smsSentTo("13800000000"));
        // The recorded code passes, and the bind screen is then started for a result.
        root.findViewById(R.id.confirmButton).performClick();
        waitFor(() -> shadowOf(withdraw).peekNextStartedActivityForResult() != null);
        bind(withdraw, shadowOf(withdraw).getNextStartedActivityForResult().intent);
    }

    /** The way chooser lists the ways offered and opens the coin screen for the digital way. */
    @Test
    public void theWayChooserOpensTheCoinScreenForTheDigitalWay() {
        // Both ways are flagged "1", so the chooser lists two rows with the digital way second.
        Intent intent = new Intent(context, WithdrawTypeActivity.class).putExtra("is_bank", "1").putExtra("is_digital", "1");
        WithdrawTypeActivity chooser = Robolectric.buildActivity(WithdrawTypeActivity.class, intent).setup().get();
        // The chooser's rows are the children of the first child of its content view.
        android.view.ViewGroup list = (android.view.ViewGroup) ((android.view.ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, list.getChildCount());
        assertEquals(context.getString(R.string.withdraw_type_digital), ((TextView) list.getChildAt(1)).getText().toString());
        list.getChildAt(1).performClick();
        Intent started = shadowOf(chooser).getNextStartedActivity();
        assertEquals(WithdrawDigitalActivity.class.getName(), started.getComponent().getClassName());
        // The digital way passes type "03" to the coin screen, where the bank screen in
        // WithdrawTest is opened with "00".
        assertEquals("03", started.getStringExtra("type"));
    }
}
