/*
 * Runs the login, register, guest, forgotten-password and SMS-verify flows on real screens against
 * a local GameServer, reached through ApiClient at 127.0.0.1. Each test opens screens through
 * open, which records their controllers so tearDown can close them before the server stops. await
 * polls a condition while pumping the main looper, and LoginPaths reports the SMS codes the server
 * sent, which the tests type back. Build and skin variants are picked by boolean preferences
 * written before a screen is opened.
 */
package com.alpha.book.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import android.preference.PreferenceManager;

import com.alpha.book.R;
import com.alpha.book.ui.activity.register.RegisterActivity;
import com.alpha.book.ui.activity.register.RegisterActivityVWhiteBlue;
import com.alpha.common.ui.activity.forgetPassword.VerifyUserActivity;
import com.alpha.common.ui.activity.login.LoginVerifyActivity;
import com.alpha.common.ui.activity.register.FreeTrialActivity;
import com.alpha.origin.network.ApiClient;

import core.AppConfig;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import server.GameServer;
import server.LoginPaths;
import utils.ActivityNavigator;
import utils.CaptchaCodeGenerator;

/** Login and register through the default variant's screens, presenters and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginRegisterTest {

    private Context context;
    /**
     * Every controller that open made, in opening order, for tearDown to close.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Each test gets a freshly started server on the port start returns; tearDown stops it.
        int port = GameServer.start();
        AppConfig.apiHost.set("http://127.0.0.1:" + port, context);
        ApiClient.init(context);
        // The product config the screens read their captcha switches from.
        // The AREA_CODE system setting the home screen keeps.
        AppConfig.areaCodeSetting.set("{\"areaCode\":[\"+86\"]}", context);
        // The register block has a captchaId and no captchaFlag; the gold captcha test replaces
        // this value with one that sets captchaFlag to true.
        AppConfig.personalConfigSetting.set("{\"productNumber\":\"P1\",\"register\":{\"captchaId\":\"cid\"}}", context);
    }

    @After
    public void tearDown() {
        // Each controller is closed inside its own try, so one that throws stops neither the
        // others from closing nor the server from stopping.
        for (ActivityController<?> c : controllers) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
        GameServer.stop();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the screen through create, start, postCreate, resume and visible before
        // the test touches it.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        return c.get();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds of an idle and a 50 ms real sleep, about 5 s, ending early once done
        // holds. The idle after the loop runs what was posted during the last sleep. A timeout
        // returns quietly, so callers assert afterwards.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String toast() {
        // The text of the most recent toast, or null when none has been shown.
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }

    /** Registers on the default register screen; phone may be null. */
    private RegisterActivity register(String userCode, String password, String phone) throws Exception {
        RegisterActivity r = open(RegisterActivity.class, new Intent(context, RegisterActivity.class));
        // Typing waits until free_trial_view is visible, for up to about 5 s.
        await(() -> r.findViewById(R.id.free_trial_view).getVisibility() == View.VISIBLE);
        type(r, R.id.user_code_input, userCode);
        type(r, R.id.password_input, password);
        type(r, R.id.confirm_password_input, password);
        if (phone != null) {
            type(r, R.id.phone_input, phone);
            // The code is read back from LoginPaths once the server has recorded one for this
            // phone, then typed as a user would.
            r.findViewById(R.id.send_sms_button).performClick();
            await(() -> LoginPaths.smsSentTo(phone) != null);
            type(r, R.id.sms_input, LoginPaths.smsSentTo(phone));
        }
        // Types the code the shared CaptchaCodeGenerator holds at this moment.
        type(r, R.id.captcha_input, CaptchaCodeGenerator.getInstance().getCode());
        // One click turns the agreement check box on.
        r.findViewById(R.id.agreement_check_box).performClick();
        r.findViewById(R.id.submit_button).performClick();
        // Returns once the screen finishes or after about 5 s; callers check isFinishing
        // themselves.
        await(r::isFinishing);
        return r;
    }

    private LoginActivity login(String userCode, String password) throws Exception {
        LoginActivity l = open(LoginActivity.class, ActivityNavigator.loginIntent(context));
        type(l, R.id.account_input, userCode);
        type(l, R.id.password_input, password);
        // There is no wait here: callers await logins that need the server, while a check made on
        // the screen shows its toast at once.
        l.findViewById(R.id.login_button).performClick();
        return l;
    }

    @Test
    public void registerWithSmsCodeAndClipboardInviteThenLogInWithTheNewAccount() throws Exception {
        AppConfig.smsModeSetting.set("1", context);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The invite code is read from the ttpaste parameter of the copied link, so the register
        // stores INV88, and the k parameter does not end up in it.
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "https://x.test/?ttpaste=INV88&k=1"));

        RegisterActivity r = register("abc12345", "abc12345", "13800001234");
        assertTrue(r.isFinishing());
        assertEquals("abc12345", AppConfig.userCode.get(context));
        assertEquals("INV88", AppConfig.expandCodeSetting.get(context));

        // Clearing the token first means a non-empty token afterwards can only come from this
        // login.
        AppConfig.token.set("", context);
        LoginActivity l = login("abc12345", "abc12345");
        await(l::isFinishing);
        assertTrue(l.isFinishing());
        // The login screen hands RESULT_OK back to whoever opened it before finishing.
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(l).getResultCode());
        assertFalse(AppConfig.token.get(context).isEmpty());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        register("abc12345", "abc12345", null);
        LoginActivity l = login("abc12345", "wrong999");
        // The toast shows the server's own message text as sent.
        await(() -> "账号或密码错误".equals(toast()));
        assertEquals("账号或密码错误", toast());
        // A failed login leaves the login screen open.
        assertFalse(l.isFinishing());
    }

    @Test
    public void anEmptyAccountShowsTheLoginScreensOwnMessage() throws Exception {
        LoginActivity l = login("", "abc12345");
        // There is no await: the empty account is caught on the screen before any request, so the
        // toast exists right after the click.
        assertEquals(context.getString(R.string.login_input_incomplete), toast());
        assertFalse(l.isFinishing());
    }

    @Test
    public void playAsAGuestWhereTheServerAllowsIt() throws Exception {
        open(RegisterActivity.class, new Intent(context, RegisterActivity.class));
        // The register screen is opened so that allowPlayForFree is true before the login screen
        // is built; the wait lasts up to about 5 s.
        await(() -> Boolean.TRUE.equals(AppConfig.allowPlayForFree.get(context)));
        LoginActivity l = open(LoginActivity.class, ActivityNavigator.loginIntent(context));
        assertEquals(View.VISIBLE, l.findViewById(R.id.free_trial_button).getVisibility());
        l.findViewById(R.id.free_trial_button).performClick();
        // The free-trial button starts FreeTrialActivity, read here without waiting.
        Intent next = org.robolectric.Shadows.shadowOf(l).getNextStartedActivity();
        FreeTrialActivity f = open(FreeTrialActivity.class, next);
        f.findViewById(R.id.btn_start_trial).performClick();
        await(f::isFinishing);
        // Starting the trial switches on guest mode with a user code beginning "guest" and
        // finishes the login screen behind it.
        assertTrue(AppConfig.guestMode.get(context));
        assertTrue(AppConfig.userCode.get(context).startsWith("guest"));
        assertTrue(l.isFinishing());
    }

    @Test
    public void forgotPasswordSetsANewOneToLogInWith() throws Exception {
        AppConfig.smsModeSetting.set("1", context);
        register("abc12345", "abc12345", "13800005678");
        VerifyUserActivity v = open(VerifyUserActivity.class, new Intent(context, VerifyUserActivity.class));
        type(v, R.id.et_user_code, "abc12345");
        // The last four digits of the phone given at register, 13800005678, identify the account.
        type(v, R.id.et_phone_last_four, "5678");
        type(v, R.id.et_new_password, "new12345");
        v.findViewById(R.id.btn_submit).performClick();
        await(v::isFinishing);
        assertTrue(v.isFinishing());
        // The new password logs in, which shows the reset reached the server.
        LoginActivity l = login("abc12345", "new12345");
        await(l::isFinishing);
        assertTrue(l.isFinishing());
    }

    @Test
    public void afterAWrongPasswordTheNextLoginPassesTheSmsCheck() throws Exception {
        AppConfig.smsModeSetting.set("1", context);
        register("abc12345", "abc12345", "13800009999");
        // This first screen stays open after the failed attempt; only the second login screen is
        // followed.
        login("abc12345", "wrong999");
        await(() -> "账号或密码错误".equals(toast()));
        LoginActivity l = login("abc12345", "abc12345");
        // peek leaves the intent in the queue, so getNextStartedActivity below still returns it.
        await(() -> org.robolectric.Shadows.shadowOf(l).peekNextStartedActivity() != null);
        Intent next = org.robolectric.Shadows.shadowOf(l).getNextStartedActivity();
        // After a wrong password, the right one leads to SMS verification instead of finishing the
        // login screen.
        assertEquals(LoginVerifyActivity.class.getName(), next.getComponent().getClassName());
        LoginVerifyActivity v = open(LoginVerifyActivity.class, next);
        // The phone is shown masked, keeping the first three and last four digits: 13800009999
        // becomes 138****9999.
        assertTrue(((TextView) v.findViewById(R.id.tv_phone)).getText().toString().contains("138****9999"));
        // The code sent at register is kept so the wait below can tell when a new code has
        // replaced it; otherwise the old code could be typed.
        String registerCode = LoginPaths.smsSentTo("13800009999");
        v.findViewById(R.id.btn_send_sms).performClick();
        await(() -> !registerCode.equals(LoginPaths.smsSentTo("13800009999")));
        type(v, R.id.et_sms_code, LoginPaths.smsSentTo("13800009999"));
        v.findViewById(R.id.btn_confirm).performClick();
        await(l::isFinishing);
        // Confirming finishes the verify screen and then the login screen behind it.
        assertTrue(v.isFinishing());
        assertTrue(l.isFinishing());
    }

    @Test
    public void registerFieldsFollowTheServerConfigAndTheMainlandPhoneRule() throws Exception {
        RegisterActivity r = open(RegisterActivity.class, new Intent(context, RegisterActivity.class));
        await(() -> r.findViewById(R.id.real_name_input).getVisibility() == View.VISIBLE);
        // REGISTER_COLUMN of the seed shows real name, phone and invite code; the rest stay hidden.
        assertEquals(View.VISIBLE, r.findViewById(R.id.phone_layout).getVisibility());
        assertEquals(View.GONE, r.findViewById(R.id.id_card_input).getVisibility());
        assertEquals(View.GONE, r.findViewById(R.id.sms_layout).getVisibility());
        // A mainland phone needs 11 digits before an SMS code is sent.
        type(r, R.id.phone_input, "1380000");
        r.findViewById(R.id.send_sms_button).performClick();
        // "1380000" has only 7 of the 11 digits, so no code is sent and the error toast appears at
        // once.
        assertEquals(context.getString(R.string.error_invalid_phone), toast());
    }

    @Test
    public void overseasPhonesNeedOnlySixDigits() throws Exception {
        // With assumeIOS on, the six-digit phone 912345 is accepted and an SMS code is sent to it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("assumeIOS", true).commit();
        AppConfig.smsModeSetting.set("1", context);
        RegisterActivity r = open(RegisterActivity.class, new Intent(context, RegisterActivity.class));
        await(() -> r.findViewById(R.id.sms_layout).getVisibility() == View.VISIBLE);
        type(r, R.id.phone_input, "912345");
        r.findViewById(R.id.send_sms_button).performClick();
        await(() -> LoginPaths.smsSentTo("912345") != null);
        assertTrue(LoginPaths.smsSentTo("912345") != null);
    }

    @Test
    public void theSkinSettingPicksTheLoginAndRegisterVariant() {
        // With no skin preference written, the login intent targets the default LoginActivity.
        assertEquals(LoginActivity.class.getName(), ActivityNavigator.loginIntent(context).getComponent().getClassName());
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("isvWhiteBlue", true).commit();
        assertEquals(LoginActivityVWhiteBlue.class.getName(), ActivityNavigator.loginIntent(context).getComponent().getClassName());
        // A plain Activity serves as the host that toRegister starts the next screen from; the
        // second argument is passed as it is.
        Activity host = open(Activity.class, new Intent(context, Activity.class));
        ActivityNavigator.toRegister(host, 2);
        assertEquals(RegisterActivityVWhiteBlue.class.getName(),
                org.robolectric.Shadows.shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theGoldenLoginRemembersAccountAndPasswordForTheNextVisit() throws Exception {
        register("abc12345", "abc12345", null);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("isVGolden", true).commit();
        Intent intent = ActivityNavigator.loginIntent(context);
        LoginActivityVGolden l = open(LoginActivityVGolden.class, intent);
        type(l, R.id.user_code_edit, "abc12345");
        type(l, R.id.password_edit, "abc12345");
        // Tapping remember_layout before logging in is what makes the next visit fill in both
        // fields.
        l.findViewById(R.id.remember_layout).performClick();
        l.findViewById(R.id.login_button).performClick();
        await(l::isFinishing);
        assertTrue(l.isFinishing());

        // A fresh screen from the same intent shows the remembered account and password.
        LoginActivityVGolden again = open(LoginActivityVGolden.class, intent);
        assertEquals("abc12345", ((EditText) again.findViewById(R.id.user_code_edit)).getText().toString());
        assertEquals("abc12345", ((EditText) again.findViewById(R.id.password_edit)).getText().toString());
    }

    @Test
    public void theGoldBuildRegistersFromItsLoginScreenAndLogsIn() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("isGoldBuild", true).commit();
        LoginActivityGold l = open(LoginActivityGold.class, ActivityNavigator.loginIntent(context));
        // The gold login screen's register link starts RegisterActivityGold, which is opened from
        // that intent.
        l.findViewById(R.id.tv_register).performClick();
        com.alpha.book.ui.activity.register.RegisterActivityGold r = open(com.alpha.book.ui.activity.register.RegisterActivityGold.class,
                org.robolectric.Shadows.shadowOf(l).getNextStartedActivity());
        await(() -> r.findViewById(R.id.et_real_name).getVisibility() == View.VISIBLE);
        type(r, R.id.et_account, "gold1234");
        type(r, R.id.et_password, "gold1234");
        type(r, R.id.et_confirm_password, "gold1234");
        // With the captcha config from setUp, the gold register takes the typed code from the
        // shared CaptchaCodeGenerator.
        type(r, R.id.et_captcha, CaptchaCodeGenerator.getInstance().getCode());
        r.findViewById(R.id.cb_agreement).performClick();
        r.findViewById(R.id.btn_register).performClick();
        // Registering finishes the gold login screen it came from and stores the new user code.
        await(l::isFinishing);
        assertEquals("gold1234", AppConfig.userCode.get(context));
        assertTrue(l.isFinishing());

        // A new login screen then logs the fresh account in.
        LoginActivityGold again = open(LoginActivityGold.class, ActivityNavigator.loginIntent(context));
        type(again, R.id.et_account, "gold1234");
        type(again, R.id.et_password, "gold1234");
        again.findViewById(R.id.btn_login).performClick();
        await(again::isFinishing);
        assertTrue(again.isFinishing());
    }

    @Test
    public void theGoldRegisterWithTheCaptchaSwitchOnRegistersOnceTheCaptchaIsPassed() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("isGoldBuild", true).commit();
        // With captchaFlag true, the register goes through the captcha status check instead, and
        // no code is typed.
        AppConfig.personalConfigSetting.set("{\"productNumber\":\"P1\",\"register\":{\"captchaId\":\"cid\",\"captchaFlag\":true}}", context);
        LoginActivityGold l = open(LoginActivityGold.class, ActivityNavigator.loginIntent(context));
        l.findViewById(R.id.tv_register).performClick();
        com.alpha.book.ui.activity.register.RegisterActivityGold r = open(com.alpha.book.ui.activity.register.RegisterActivityGold.class,
                org.robolectric.Shadows.shadowOf(l).getNextStartedActivity());
        await(() -> r.findViewById(R.id.et_real_name).getVisibility() == View.VISIBLE);
        type(r, R.id.et_account, "gold5678");
        type(r, R.id.et_password, "gold5678");
        type(r, R.id.et_confirm_password, "gold5678");
        r.findViewById(R.id.cb_agreement).performClick();
        TextView captcha = r.findViewById(R.id.tv_captcha_status);
        r.findViewById(R.id.layout_captcha_status).performClick();
        // Waits up to about 5 s for the status to read the success string.
        await(() -> context.getString(R.string.captcha_status_success).contentEquals(captcha.getText()));
        r.findViewById(R.id.btn_register).performClick();
        // Waits for the stored user code rather than for a screen to finish.
        await(() -> "gold5678".equals(AppConfig.userCode.get(context)));
        assertEquals("gold5678", AppConfig.userCode.get(context));
    }

    @Test
    public void theAgreementLinkOfTheRegisterFormOpensTheAgreement() throws Exception {
        RegisterActivity r = open(RegisterActivity.class, new Intent(context, RegisterActivity.class));
        TextView text = r.findViewById(R.id.agreement_text);
        android.text.style.ClickableSpan[] links = ((android.text.Spanned) text.getText())
                .getSpans(0, text.length(), android.text.style.ClickableSpan.class);
        // The first span getSpans returns is clicked, as a tap on the link would do, and it starts
        // AgreementActivity.
        links[0].onClick(text);
        Intent next = org.robolectric.Shadows.shadowOf(r).getNextStartedActivity();
        com.alpha.common.ui.activity.register.AgreementActivity a =
                open(com.alpha.common.ui.activity.register.AgreementActivity.class, next);
        // The agreement screen shows the text of agreement_content.
        assertEquals(context.getString(R.string.agreement_content),
                ((TextView) a.findViewById(R.id.tv_agreement)).getText().toString());
    }
}
