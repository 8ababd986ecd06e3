/*
 * Each hook is a chain of default methods. Every spelling forwards to the next and the last one is
 * empty. A screen that overrides any one link gets the call, and a screen that overrides none gets
 * nothing.
 */
package presenter;

import com.alpha.origin.entity.homepage.RegisterResult;
import com.alpha.origin.entity.homepage.UserInfo;
import com.alpha.origin.entity.personal.ConfigItem;

import java.util.List;

/**
 * What RegisterPagePresenter asks of a register screen. The register screens name the same hooks
 * differently, so each hook has all of its spellings: every spelling defaults to the next one of the
 * same hook, and a screen overrides the one it uses; the presenter calls the first.
 */
public interface RegisterView {

    /** The register form's field config (REGISTER_COLUMN, EXPAND_HIDE, ALLOW_PLAY_FOR_FREE ...). */
    void onConfigLoaded(List<ConfigItem> configItems);

    // ---- registered: the new account ----

    default void onRegisterSuccess(UserInfo userInfo) {
        // The presenter calls this spelling. The chain runs on to onUserInfoLoaded and then to
        // onRegisterSuccess(RegisterResult).
        onUserInfoLoaded(userInfo);
    }

    default void onUserInfoLoaded(UserInfo userInfo) {
        // The cast selects the onRegisterSuccess(RegisterResult) overload, which ends the chain.
        // The cast needs the object to be a RegisterResult at run time.
        onRegisterSuccess((RegisterResult) userInfo);
    }

    default void onRegisterSuccess(RegisterResult result) {
    }

    // ---- the SMS code was sent: count down before the next one ----

    default void startSmsCountdown() {
        // The chain runs startSmsCountdown, then startCountDown, then enableSmsCodeInput.
        startCountDown();
    }

    default void startCountDown() {
        enableSmsCodeInput();
    }

    default void enableSmsCodeInput() {
    }

    // ---- a failed registration: the captcha must be passed again, with a new image code ----

    default void onCaptchaReset() {
    }

    /**
     * The failure count passes unchanged down to onCaptchaReset(int). The presenter calls
     * onCaptchaReset() with no argument first, as a separate hook.
     */
    default void onCaptchaRefreshed(int failures) {
        onCaptchaRefresh(failures);
    }

    default void onCaptchaRefresh(int failures) {
        onCaptchaReset(failures);
    }

    default void onCaptchaReset(int failures) {
    }

    // ---- the invite code the server refused: the field is typed again ----

    default void onExpandCodeCleared() {
        // Forwards to resetExpandCode, the empty end of this chain.
        resetExpandCode();
    }

    default void resetExpandCode() {
    }

    // ---- an invite code from outside the form ----

    default void onInviteCode(String code) {
        // The chain runs onInviteCode, then onShareExpandCode, then onExpandCodeReceived.
        onShareExpandCode(code);
    }

    default void onShareExpandCode(String code) {
        onExpandCodeReceived(code);
    }

    default void onExpandCodeReceived(String code) {
    }

    // ---- leave the screen ----

    default void onClose() {
        // The chain runs onClose, then close, then closePage.
        close();
    }

    default void close() {
        closePage();
    }

    default void closePage() {
    }
}
