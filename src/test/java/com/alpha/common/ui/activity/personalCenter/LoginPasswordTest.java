/*
 * Drives the login-password change screen for an account registered with
 * PersonalTestSupport.PASSWORD. Each test fills the three fields through submit, then compares the
 * latest toast and whether the screen closed.
 */
package com.alpha.common.ui.activity.personalCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import com.alpha.book.R;
import com.alpha.common.ui.activity.personalCenter.loginPassword.LoginPwdModifyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginPasswordTest {

    private LoginPwdModifyActivity screen;

    @Before
    public void setUp() throws Exception {
        Context context = PersonalTestSupport.start();
        PersonalTestSupport.signIn(context, "pwd01");
        screen = Robolectric.buildActivity(LoginPwdModifyActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        PersonalTestSupport.stop();
    }

    /**
     * Writes the same new password into both the new and confirm fields, so only the old password
     * decides the outcome.
     */
    private void submit(String oldPassword, String newPassword) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.oldPasswordInput)).setText(oldPassword);
        ((EditText) screen.findViewById(R.id.newPasswordInput)).setText(newPassword);
        ((EditText) screen.findViewById(R.id.confirmPasswordInput)).setText(newPassword);
        screen.findViewById(R.id.submitButton).performClick();
        // The answer arrives off the main thread, so this waits for any toast at all, whether
        // success or failure, for at most five seconds.
        PersonalTestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void theLoginPasswordIsChanged() throws InterruptedException {
        // This is the password signIn registered, so the server accepts it and the screen finishes
        // after its success toast.
        submit(PersonalTestSupport.PASSWORD, "xyz789");
        assertTrue(screen.isFinishing());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongOldPasswordShowsTheServersMessage() throws InterruptedException {
        // The server rejects this old password; the screen stays open and shows the server's
        // message text rather than one of its own.
        submit("wrong1", "xyz789");
        assertFalse(screen.isFinishing());
        assertEquals("原登录密码错误", ShadowToast.getTextOfLatestToast());
    }
}
