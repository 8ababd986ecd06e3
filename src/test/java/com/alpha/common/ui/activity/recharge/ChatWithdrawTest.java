/*
 * Runs the withdraw flow from the main screen: with digital currency switched on, the home's
 * withdraw entry opens the chat withdraw screen. A bank card is bound through
 * BindBankCardActivity, which is started for a result, and a withdrawal is then submitted with the
 * fund password. setUp starts the payment support, sets the preload flag and calls fund before any
 * screen is built. PaymentTestSupport.idle runs after every step that waits on a response.
 */
package com.alpha.common.ui.activity.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.book.StartSupport;
import com.alpha.common.ui.activity.personalCenter.bindBankCard.BindBankCardActivity;
import com.alpha.common.ui.activity.personalCenter.takeCash.PaymentTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import core.AppConfig;
import utils.PrefsUtils;

@RunWith(RobolectricTestRunner.class)
public class ChatWithdrawTest {

    /**
     * Typed as Activity because the screen is built from a queued intent rather than a known
     * class; null until the test builds it, which tearDown checks.
     */
    private ActivityController<Activity> controller;

    @Before
    public void setUp() throws Exception {
        Context context = PaymentTestSupport.start("chatcash01", "1234");
        // The edition whose withdraw form loads as soon as it opens.
        PrefsUtils.prefs(context).edit().putBoolean("isPreloadEdition", true).commit();
        PaymentTestSupport.fund("2000", "1000");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        PaymentTestSupport.stop();
    }

    /**
     * Sets the field's text directly, with no key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** From the launcher: with digital currency on, the home's withdraw entry opens the chat withdraw screen. */
    @Test
    public void bindACardFromTheChatWithdrawScreenThenWithdrawToItWithTheFundPassword() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Set before the main screen is built; with it on, the test expects the withdraw entry to
        // open ChatWithdrawGlobalActivity.
        AppConfig.digiccyEnabled.setBooleanValue(true, context);
        Activity main = StartSupport.mainScreen(context);
        main.findViewById(R.id.withdraw_item).performClick();
        PaymentTestSupport.idle();
        controller = StartSupport.controller(shadowOf(main).getNextStartedActivity()).setup();
        Activity screen = controller.get();
        assertTrue(screen instanceof ChatWithdrawGlobalActivity);
        PaymentTestSupport.idle();

        // The first slot of the grid is the bank card's add slot.
        RecyclerView accounts = screen.findViewById(R.id.rvAccounts);
        accounts.getChildAt(0).performClick();
        // The bind screen is started for a result, so the same intent is later handed back through
        // receiveResult to deliver RESULT_OK to the withdraw screen.
        Intent bindIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(BindBankCardActivity.class.getName(), bindIntent.getComponent().getClassName());
        BindBankCardActivity bind = Robolectric.buildActivity(BindBankCardActivity.class, bindIntent).setup().get();
        type(bind, R.id.etAccountName, "张三");
        type(bind, R.id.etBankName, "中国银行");
        type(bind, R.id.etOpenBankName, "北京分行");
        type(bind, R.id.etAccountNo, "6217000011112222333");
        bind.findViewById(R.id.btnConfirm).performClick();
        PaymentTestSupport.idle();
        shadowOf(screen).receiveResult(bindIntent, Activity.RESULT_OK, null);
        PaymentTestSupport.idle();
        // The 19-digit card number shows its first 4 and last 4 digits with 11 asterisks between
        // them: 4 + 11 + 4 = 19.
        assertEquals("6217***********2333", ((TextView) screen.findViewById(R.id.tvBankNo)).getText().toString());

        type(screen, R.id.etAmount, "500");
        type(screen, R.id.passwordView, "1234");
        screen.findViewById(R.id.btnSubmit).performClick();
        PaymentTestSupport.idle();

        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        assertEquals("500.00", PaymentTestSupport.balance());
        // A successful submit leaves the amount field empty.
        assertEquals("", ((EditText) screen.findViewById(R.id.etAmount)).getText().toString());
    }
}
