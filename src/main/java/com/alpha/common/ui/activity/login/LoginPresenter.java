/*
 * Every alias of the login button reaches checkLogin. That method hands control back to the view,
 * which builds its request and calls login(LoginRequest). That call runs on the IO scheduler and
 * answers on the main thread. Its subscription is kept so onDestroy can drop it. The static
 * onLoginAnswer decides what an answer means and is shared with other screens. The view field
 * becomes null in onDestroy, and every view call is guarded, so a late answer does nothing to a
 * closed screen.
 */
package com.alpha.common.ui.activity.login;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alpha.book.R;
import com.alpha.common.ui.activity.register.FreeTrialActivity;
import com.alpha.origin.entity.homepage.LoginResult;
import com.alpha.origin.network.ApiClient;

import app.request.LoginRequest;
import core.ApiCallback;
import core.AppConfig;
import core.BasePresenter2;
import event.LoginEvent;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;
import util.RequestHeaders;
import util.ToastUtils;

/**
 * Logs a login screen's account in. The login button first asks the screen whether account,
 * password and captcha are filled in, then lets it send its request. A successful answer keeps the
 * session token and the account in AppConfig and posts a LoginEvent, on which each login screen
 * ends its own way; an answer that asks for the second check opens it; an error shows the server's
 * message and resets the screen's captcha.
 */
public class LoginPresenter extends BasePresenter2 implements LoginPresenterContract {

    /** The line list screen, where a build has one. */
    private static final String LINE_SWITCH_ACTIVITY =
            "com.alpha.common.ui.activity.personalCenter.setting.LineSwitchActivity";

    /**
     * May be an Activity or another Context; the two screen-opening clicks add a new-task flag
     * when it is not an Activity.
     */
    private final Context context;
    private LoginView view;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public LoginPresenter(Context context, LoginView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        onCreate(savedInstanceState);
    }

    @Override
    public void initialize(Bundle savedInstanceState) {
        onCreate(savedInstanceState);
    }

    @Override
    public void checkLogin() {
        // After onDestroy the view is null and the click does nothing.
        if (view == null) return;
        if (!view.isInputValid()) {
            ToastUtils.show(R.string.login_input_incomplete, context);
            return;
        }
        // The presenter does not build the request itself: the view gets control back and calls
        // login(LoginRequest) with its own fields.
        view.onLoginRequested();
    }

    @Override
    public void onLoginClick() {
        checkLogin();
    }

    @Override
    public void submitLogin() {
        checkLogin();
    }

    @Override
    public void verifyLoginWithoutCaptcha() {
        checkLogin();
    }

    @Override
    public void login() {
        checkLogin();
    }

    @Override
    public void login(LoginRequest request) {
        // An empty account stops here with a toast, before any network call.
        if (TextUtils.isEmpty(request.getUserCode())) {
            ToastUtils.show(R.string.login_account_empty, context);
            return;
        }
        ApiClient.getInstance().getService()
                .login(getAppCode(context, context.getString(R.string.appId)), RequestHeaders.buildBasic(context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<LoginResult>(context, true) {
                    @Override
                    public void onSubscribed(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(LoginResult result) {
                        // The account as typed is passed along so the event can carry it next to
                        // the account the server returns.
                        onLoginAnswer(context, view, request.getUserCode(), result, false);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A blank server message becomes the generic failure text. The captcha is
                        // reset so the next attempt starts with a fresh one.
                        ToastUtils.show(TextUtils.isEmpty(msg) ? context.getString(R.string.requestFailed) : msg, context);
                        if (view != null) view.resetCaptcha();
                    }
                });
    }

    @Override
    public void requestLogin(LoginRequest request) {
        login(request);
    }

    /**
     * Keeps a login answer's session and account (a guest's when guest is true) and tells the app
     * (LoginEvent); an answer that asks for the second check opens it on the view instead. Also used
     * by the free-trial screen.
     */
    public static void onLoginAnswer(Context context, LoginView view, String inputUserCode, LoginResult result, boolean guest) {
        // The checks run in order: a null answer goes to onEmpty, and an answer needing the phone
        // check opens it. Only otherwise is anything stored or posted, so neither of those cases
        // writes a token into AppConfig.
        if (result == null) {
            if (view != null) view.onEmpty();
            return;
        }
        // The phone and target id from this answer are what the verify screen shows and uses to
        // request the SMS code.
        if (result.isNeedPhoneCheck()) {
            if (view != null) view.openLoginVerify(result.getPhone(), result.getTargetId());
            return;
        }
        // Every value is written into AppConfig before the event goes out, so subscribers that
        // read AppConfig already see the new session.
        AppConfig.token.set(result.getToken(), context);
        AppConfig.userId.set(result.getUserId(), context);
        AppConfig.userCode.set(result.getUserCode(), context);
        AppConfig.balance.set(result.getBalance(), context);
        AppConfig.guestMode.set(guest, context);
        AppConfig.nickName.set(result.getNickName(), context);
        AppConfig.realName.set(result.getRealName(), context);
        AppConfig.phone.set(result.getPhone(), context);
        // The flag is true only when the answer carried a non-empty phone.
        AppConfig.SHOW_PHONE_NUMBER.set(!TextUtils.isEmpty(result.getPhone()), context);
        LoginEvent event = new LoginEvent();
        event.setUserId(result.getUserId());
        event.setUserCode(result.getUserCode());
        event.setUserName(result.getUserCode());
        event.setNickname(result.getNickName());
        event.setBalance(result.getBalance());
        event.setExpandCode(result.getExpandCode());
        event.setAddDefaultExpand(result.isAddDefaultExpand());
        event.setBonusGroupName(result.getBonusGroupName());
        event.setMinBonusGroupName(result.getMinBonusGroupName());
        event.setInputUserCode(inputUserCode);
        // Posted on the default bus; the login screens subscribe to it and close themselves.
        EventBus.getDefault().post(event);
    }

    @Override
    public void onDebugClick() {
        // Skips isInputValid and goes straight to the view's send step.
        if (view != null) view.onLoginRequested();
    }

    @Override
    public void debugLogin() {
        onDebugClick();
    }

    @Override
    public void onTestClick() {
        onDebugClick();
    }

    @Override
    public void onCloseClick() {
        if (view != null) view.closeScreen();
    }

    @Override
    public void onOtherLoginClick() {
        Intent intent = new Intent(context, FreeTrialActivity.class);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onHostSwitchClick() {
        // The screen is named by a class-name string, so a build without it still compiles. When
        // resolveActivity returns null, the screen is absent and only a toast is shown.
        Intent intent = new Intent().setComponent(new ComponentName(context, LINE_SWITCH_ACTIVITY));
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            ToastUtils.show(R.string.line_switch_unavailable, context);
            return;
        }
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void pause() {
        onPause();
    }

    @Override
    public void stop() {
        onStop();
    }

    @Override
    public void onDestroy() {
        disposables.clear();
        // The disposables are cleared so pending calls stop. Dropping the view keeps the guarded
        // callbacks from touching a destroyed screen.
        view = null;
    }
}
