/*
 * For example, the presenter calls resetCaptcha. A screen overriding onResetCaptcha gets the call
 * after two hops, while one overriding nothing ends in onCaptchaCancelled, which does nothing.
 */
package com.alpha.common.ui.activity.login;

import com.alpha.origin.entity.homepage.CodeUrlInfo;

/**
 * What LoginPresenter asks of a login screen. The login screens name the same hooks differently,
 * so each hook has all of its spellings: every spelling defaults to the next one of the same hook,
 * and a screen overrides the one it uses; the presenter calls the first.
 */
public interface LoginView {

    // ---- are account, password and captcha filled in ----

    default boolean isInputValid() {
        // With no override anywhere, the chain ends in isLoginEnabled returning true, so the
        // presenter's check passes.
        return isFormValid();
    }

    default boolean isFormValid() {
        return isLoginEnabled();
    }

    default boolean isLoginEnabled() {
        return true;
    }

    // ---- send the login request (the screen builds it) ----

    default void onLoginRequested() {
        onSubmitClick();
    }

    default void onSubmitClick() {
        onLoginAction();
    }

    default void onLoginAction() {
        onSubmitRequested();
    }

    default void onSubmitRequested() {
        submitLogin();
    }

    /**
     * The end of the send chain; a screen that leaves it empty never sends a request.
     */
    default void submitLogin() {
    }

    // ---- a failed login: the captcha must be passed again ----

    default void resetCaptcha() {
        onCaptchaReset();
    }

    default void onCaptchaReset() {
        onResetCaptcha();
    }

    default void onResetCaptcha() {
        onCaptchaCancelled();
    }

    default void onCaptchaCancelled() {
    }

    // ---- logged in ----

    default void onLoginSuccess() {
        onLoginSucceeded();
    }

    default void onLoginSucceeded() {
        navigateToHome();
    }

    // ---- leave the screen without logging in ----

    default void closeScreen() {
        closePage();
    }

    default void closePage() {
        navigateToMain();
    }

    default void navigateToMain() {
        onLoginComplete();
    }

    default void onLoginComplete() {
        navigateToHome();
    }

    /** The last spelling of both hooks above: a screen overrides it for one of them. */
    default void navigateToHome() {
    }

    // ---- the account must pass the second check (an SMS code to its phone) ----

    default void openLoginVerify(String phone, String targetId) {
        navigateToVerify(phone, targetId);
    }

    default void navigateToVerify(String phone, String targetId) {
        navigateToLoginVerify(phone, targetId);
    }

    default void navigateToLoginVerify(String phone, String targetId) {
        onNeedVerify(phone, targetId);
    }

    /**
     * The end of the verify chain; without an override the phone check is not opened and nothing
     * is shown.
     */
    default void onNeedVerify(String phone, String targetId) {
    }

    // ---- a link the login answer points to ----

    default void onHomepageData(CodeUrlInfo info) {
        // LoginPresenter never calls this hook; whoever calls it reaches whichever spelling the
        // screen overrides.
        showMessage(info);
    }

    default void showMessage(CodeUrlInfo info) {
        showHomeNotice(info);
    }

    default void showHomeNotice(CodeUrlInfo info) {
        showNotice(info);
    }

    default void showNotice(CodeUrlInfo info) {
        showHomepageEntity(info);
    }

    default void showHomepageEntity(CodeUrlInfo info) {
    }

    // ---- the login answer carried no account ----

    default void onEmpty() {
        // Reached from onLoginAnswer on a null answer. Seven spellings lead down to onDismiss,
        // which does nothing.
        onEmptyCallback();
    }

    default void onEmptyCallback() {
        refreshView();
    }

    default void refreshView() {
        onDismissed();
    }

    default void onDismissed() {
        onEmptyEvent();
    }

    default void onEmptyEvent() {
        onCancelled();
    }

    default void onCancelled() {
        onDismiss();
    }

    default void onDismiss() {
    }
}
