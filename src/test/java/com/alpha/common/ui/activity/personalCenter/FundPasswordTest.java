/*
 * Checks the fund-password screens against the personal test server with fund01 signed in.
 * FundPasswordActivity sets a first password, and FundPwdModifyActivity changes it by checking the
 * old one. type fills the inputs, and submit taps the button and waits for either outcome: the
 * screen closing or a toast. The change tests call setFirstPassword first, because a password must
 * exist before it can be changed.
 */
package com.alpha.common.ui.activity.personalCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.alpha.book.R;
import com.alpha.common.ui.activity.personalCenter.fundPassword.FundPasswordActivity;
import com.alpha.common.ui.activity.personalCenter.fundPassword.FundPwdModifyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import core.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class FundPasswordTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = PersonalTestSupport.start();
        PersonalTestSupport.signIn(context, "fund01");
    }

    @After
    public void tearDown() {
        PersonalTestSupport.stop();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps submit and waits for the screen to close or show a message. */
    private static void submit(Activity activity) throws InterruptedException {
        // Clears earlier toasts, such as one left by setFirstPassword. Otherwise the wait below
        // would end at once on a stale message.
        ShadowToast.reset();
        activity.findViewById(R.id.submitButton).performClick();
        // Success closes the screen and failure shows a toast, so the wait ends on whichever comes
        // first.
        PersonalTestSupport.idleUntil(() -> activity.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
    }

    private void setFirstPassword(String pin) throws InterruptedException {
        FundPasswordActivity set = Robolectric.buildActivity(FundPasswordActivity.class).setup().get();
        type(set, R.id.passwordInput, pin);
        type(set, R.id.confirmPasswordInput, pin);
        submit(set);
        assertTrue(set.isFinishing());
        // A successful set returns RESULT_OK to the caller and also sets
        // AppConfig.hasFundPassword.
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(set).getResultCode());
    }

    @Test
    public void setThenChangeTheFundPassword() throws InterruptedException {
        setFirstPassword("2580");
        assertTrue(AppConfig.hasFundPassword.get(context));

        FundPwdModifyActivity modify = Robolectric.buildActivity(FundPwdModifyActivity.class).setup().get();
        type(modify, R.id.oldPasswordInput, "2580");
        type(modify, R.id.newPasswordInput, "3690");
        type(modify, R.id.confirmPasswordInput, "3690");
        submit(modify);
        assertTrue(modify.isFinishing());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongOldPasswordShowsTheServersMessage() throws InterruptedException {
        setFirstPassword("2580");
        FundPwdModifyActivity modify = Robolectric.buildActivity(FundPwdModifyActivity.class).setup().get();
        type(modify, R.id.oldPasswordInput, "1397");
        type(modify, R.id.newPasswordInput, "3690");
        type(modify, R.id.confirmPasswordInput, "3690");
        submit(modify);
        assertFalse(modify.isFinishing());
        // Old password 1397 does not match the 2580 set first, so the server's message is shown
        // and the screen stays open.
        assertEquals("原资金密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mismatchedNewPasswordsShowTheScreensMessage() throws InterruptedException {
        FundPasswordActivity set = Robolectric.buildActivity(FundPasswordActivity.class).setup().get();
        type(set, R.id.passwordInput, "2580");
        type(set, R.id.confirmPasswordInput, "2581");
        submit(set);
        assertFalse(set.isFinishing());
        // The mismatch is caught on the screen itself, so the message comes from the app's string
        // resources and no first password is needed.
        assertEquals(context.getString(R.string.passwordMismatch), ShadowToast.getTextOfLatestToast());
    }
}
