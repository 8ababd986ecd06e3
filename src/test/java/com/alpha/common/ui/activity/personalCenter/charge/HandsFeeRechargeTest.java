/*
 * Exercises the hands-free recharge screen, which submits an amount together with the fund
 * password. A correct PIN succeeds and clears the amount, while a wrong one shows the server's
 * message. Too little turnover shows a tip and caps the amount. An amount typed before the balance
 * reply survives that reply. PaymentTestSupport.fund sets up the account before open(), and
 * submit() types both fields, asserts that the button became enabled, presses it and idles.
 */
package com.alpha.common.ui.activity.personalCenter.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alpha.book.R;
import com.alpha.common.ui.activity.personalCenter.takeCash.PaymentTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class HandsFeeRechargeTest {

    /**
     * Bumped in each setUp, so while the static survives each test signs in as a new user, free01
     * then free02.
     */
    private static int run;
    private ActivityController<HandsFeeRechargeActivity> controller;

    @Before
    public void setUp() throws Exception {
        PaymentTestSupport.start("free0" + (++run), "1234");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        PaymentTestSupport.stop();
    }

    private HandsFeeRechargeActivity open() {
        controller = Robolectric.buildActivity(HandsFeeRechargeActivity.class).setup();
        PaymentTestSupport.idle();
        return controller.get();
    }

    private static void submit(HandsFeeRechargeActivity activity, String amount, String pin) {
        ((EditText) activity.findViewById(R.id.amountInput)).setText(amount);
        ((EditText) activity.findViewById(R.id.passwordView)).setText(pin);
        // Typing both fields must enable the button. Asserting it first makes a disabled button
        // fail here instead of as a click that does nothing.
        assertTrue(activity.findViewById(R.id.submitButton).isEnabled());
        activity.findViewById(R.id.submitButton).performClick();
        PaymentTestSupport.idle();
    }

    @Test
    public void rechargeWithTheFundPassword() throws Exception {
        PaymentTestSupport.fund("2000", "1000");
        HandsFeeRechargeActivity activity = open();
        // After fund("2000", "1000"), the note reports three hands-free recharges left today, and
        // the turnover tip stays hidden.
        assertEquals("您当日免提直充次数还剩余3次", ((TextView) activity.findViewById(R.id.noteText)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.tipText).getVisibility());

        submit(activity, "300", "1234");
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        // Success also clears the amount field.
        assertEquals("", ((EditText) activity.findViewById(R.id.amountInput)).getText().toString());
    }

    @Test
    public void aWrongFundPasswordShowsTheServersMessageAndKeepsTheAmount() throws Exception {
        PaymentTestSupport.fund("2000", "1000");
        HandsFeeRechargeActivity activity = open();
        submit(activity, "300", "4321");
        assertEquals("资金密码错误", ShadowToast.getTextOfLatestToast());
        // A failure keeps the typed amount and shows the server's text in the toast.
        assertEquals("300", ((EditText) activity.findViewById(R.id.amountInput)).getText().toString());
    }

    @Test
    public void notEnoughTurnoverShowsTheTipAndAnAmountOverTheBalanceStopsAtIt() throws Exception {
        PaymentTestSupport.fund("2000", "300");
        HandsFeeRechargeActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tipText).getVisibility());
        String tip = ((TextView) activity.findViewById(R.id.tipText)).getText().toString();
        // After fund("2000", "300"), the tip reports 300 bet and 700 more needed, both at three
        // decimals.
        assertTrue(tip, tip.startsWith("您当前有效投注300.000") && tip.contains("，还需投注700.000") && tip.endsWith("方可免提直充"));

        ((EditText) activity.findViewById(R.id.amountInput)).setText("5000");
        // Typing 5000 is cut to 1700 as soon as the text changes, and the button stays disabled.
        assertEquals("1700", ((EditText) activity.findViewById(R.id.amountInput)).getText().toString());
        assertFalse(activity.findViewById(R.id.submitButton).isEnabled());
    }

    @Test
    public void anAmountTypedBeforeTheBalanceAnswerIsInStaysInTheField() throws Exception {
        PaymentTestSupport.fund("2000", "1000");
        // The screen's requests wait on this scheduler: the balance answer is not in yet.
        TestScheduler network = new TestScheduler();
        // Every io scheduler request now goes to this TestScheduler, so network work waits in its
        // queue until triggerActions runs it.
        RxJavaPlugins.setIoSchedulerHandler(s -> network);
        HandsFeeRechargeActivity activity = open();
        ((EditText) activity.findViewById(R.id.amountInput)).setText("300");
        assertEquals("300", ((EditText) activity.findViewById(R.id.amountInput)).getText().toString());

        // Releases the held requests; idle() then delivers their results on the main thread.
        network.triggerActions();
        PaymentTestSupport.idle();
        // The late reply fills the balance text but leaves the typed amount alone.
        assertEquals("300", ((EditText) activity.findViewById(R.id.amountInput)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.balanceText)).getText().toString().startsWith("1000.00"));
    }
}
