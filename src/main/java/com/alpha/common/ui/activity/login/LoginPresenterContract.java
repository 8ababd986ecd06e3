/*
 * Declares the login presenter's surface: lifecycle hooks, the login steps under their several
 * names, and the other buttons of a login screen. LoginPresenter forwards each alias to one real
 * method.
 */
package com.alpha.common.ui.activity.login;

import android.os.Bundle;

import app.request.LoginRequest;

/** What a login screen asks of its presenter; the screens call the same steps by several names. */
public interface LoginPresenterContract {

    void onCreate(Bundle savedInstanceState);

    /**
     * In LoginPresenter, init and initialize both forward to onCreate.
     */
    void init(Bundle savedInstanceState);

    void initialize(Bundle savedInstanceState);

    /** The login button: checks the screen's input, then lets the screen send its request. */
    void checkLogin();

    void onLoginClick();

    void submitLogin();

    void verifyLoginWithoutCaptcha();

    void login();

    /** Sends the login request the screen built. */
    void login(LoginRequest request);

    void requestLogin(LoginRequest request);

    /** The test-build login button: sends the screen's request without the input check. */
    void onDebugClick();

    void debugLogin();

    /**
     * debugLogin and onTestClick are further names for onDebugClick.
     */
    void onTestClick();

    void onCloseClick();

    /** Another way in: playing as a guest. */
    void onOtherLoginClick();

    /** The server line list. */
    void onHostSwitchClick();

    void onStart();

    void onResume();

    void onPause();

    void pause();

    void onStop();

    void stop();

    void onDestroy();
}
