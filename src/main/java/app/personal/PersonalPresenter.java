/*
 * Every request goes through call(), which runs it on the io scheduler, delivers the answer on the
 * main thread and registers it in one CompositeDisposable. It runs the success handler only while
 * a view is attached. Requests share four fields: the signed-today flag, the refreshing flag and
 * two notice counters filled from the unread-message answer. Many methods only forward to others,
 * and the balance accessors read and write the notice counters. onDestroy ends everything: it
 * cancels requests and polling and drops the view.
 */
package app.personal;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alpha.book.R;
import com.alpha.common.ui.activity.helpCenter.help.HelpCenterActivity;
import com.alpha.origin.entity.helpCenter.ExperienceSignInfo;
import com.alpha.origin.entity.homepage.UserProfile;
import com.alpha.origin.entity.homepage.WithdrawConfig;
import com.alpha.origin.entity.personal.UnreadMessageState;
import com.alpha.origin.network.ApiClient;
import com.alpha.origin.network.ApiService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.request.SignInRequest;
import base.BaseData;
import core.ApiCallback;
import core.AppConfig;
import core.BasePresenter2;
import event.LogoutEvent;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;
import util.RequestHeaders;
import util.ToastUtils;

/**
 * The personal centre's presenter: profile and balance with the sign flag (balanceAdnSign), the
 * daily sign-in and its month calendar, the withdraw types, log-out, and the notice counts the
 * page hands to the message screen.
 */
public class PersonalPresenter extends BasePresenter2 implements PersonalPresenterContract {

    /** While polling is on, the profile is reloaded this often. */
    private static final long POLL_SECONDS = 60;

    /**
     * Shared by every request and by the polling timer, so the single clear in onDestroy stops
     * them all.
     */
    private final CompositeDisposable disposable = new CompositeDisposable();
    private final Context context;
    /**
     * Null after onDestroy; call() checks it before each success handler, so the handlers use it
     * without their own check.
     */
    private PersonalCenterView view;
    /**
     * The current timer, kept so that the next setPollingEnabled call can dispose it before
     * starting another.
     */
    private Disposable polling;

    /**
     * Changes only on a successful sign (true), a profile whose sign flag equals 1 (true,
     * otherwise false), and a successful logout (false).
     */
    private boolean signedToday;
    /**
     * Set by setLoading(true) and setRefreshing; cleared when a non-empty profile arrives or when
     * any request fails.
     */
    private boolean refreshing;
    /**
     * The unread answer's noticeCount; getCashBalance and setCashBalance read and write this same
     * field.
     */
    private int combinedNoticeCount;
    /**
     * The unread answer's messageCount; getDigitalBalance and setDigitalBalance reach this same
     * field.
     */
    private int userNoticeCount;

    public PersonalPresenter(Context context, PersonalCenterView view) {
        this.context = context;
        this.view = view;
    }

    private ApiService api() {
        return ApiClient.getInstance().getService();
    }

    /**
     * Gets the app code from the appCode string resource through getAppCode; every endpoint here
     * takes it as its first argument.
     */
    private String basePath() {
        return getAppCode(context, context.getString(R.string.appCode));
    }

    /**
     * A failure runs whether or not a view is attached. It drops the refreshing flag and shows a
     * toast with the server's message, or the generic request-failed text when that message is
     * null or empty.
     */
    private <T> void call(Observable<response.ApiResponse<T>> request, java.util.function.Consumer<T> onSuccess) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<T>(context) {
                    @Override
                    public void onSubscribed(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(T data) {
                        if (view != null) {
                            onSuccess.accept(data);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        // Any failed request ends a pending refresh, not only the profile load.
                        refreshing = false;
                        if (TextUtils.isEmpty(message))
                            ToastUtils.show(R.string.requestFailed, context);
                        else
                            ToastUtils.showText(message, context);
                    }
                });
    }

    @Override
    public void sign() {
        call(api().sign(basePath(), RequestHeaders.build(context)), (ExperienceSignInfo info) -> {
            // The flag is set before the view is told, so isSignedToday already returns true
            // inside showSignInfo.
            signedToday = true;
            view.showSignInfo(info, true);
        });
    }

    @Override
    public void signIn() {
        sign();
    }

    @Override
    public void requestSignInfo(SignInRequest request) {
        // A null day list becomes an empty one, so the page always gets a list from this call.
        call(api().getUserSignMonth(basePath(), RequestHeaders.build(context), request),
                (List<Integer> days) -> view.onSignDaysLoaded(days == null ? new ArrayList<>() : days));
    }

    @Override
    public void loadSignCalendar(SignInRequest request) {
        requestSignInfo(request);
    }

    @Override
    public boolean isSignedToday() {
        return signedToday;
    }

    @Override
    public void loadUserInfo() {
        call(api().queryBalanceAndSign(basePath(), RequestHeaders.build(context)), (UserProfile profile) -> {
            // An empty answer goes to onDataEmpty and leaves both signedToday and refreshing as
            // they were.
            if (profile == null) {
                view.onDataEmpty();
                return;
            }
            // Only a flag of exactly 1 counts as signed; 0 or any other value clears signedToday.
            signedToday = profile.getSignFlag() == 1;
            refreshing = false;
            view.showHomeInfo(profile);
        });
        // Sent alongside the profile request, and neither waits for the other. messageCount is
        // only stored, while noticeCount goes through setCombinedNoticeCount, which also updates
        // the view.
        call(api().isqueryUserMessage(basePath(), RequestHeaders.build(context)), (UnreadMessageState state) -> {
            setUserNoticeCount(state.getMessageCount());
            setCombinedNoticeCount(state.getNoticeCount());
        });
    }

    @Override
    public void refreshProfile() {
        loadUserInfo();
    }

    @Override
    public void refresh() {
        // Forwards to openWithdraw, so a refresh asks for the withdraw types rather than reloading
        // the profile.
        openWithdraw();
    }

    /** Asks which withdraw types the account has and lets the page open the matching screen. */
    @Override
    public void openWithdraw() {
        call(api().queryLotUserBankInfo(basePath(), RequestHeaders.build(context)), (WithdrawConfig config) -> {
            // With no config the page is not told anything and stays as it was.
            if (config != null) {
                view.openWithdrawPage(config.getIsDigiccy(), config.getIsWechat(), config.getIsAlipay(), config.getIsBank());
            }
        });
    }

    @Override
    public void openHelp() {
        // The new-task flag lets the start succeed when context is not an Activity.
        context.startActivity(new Intent(context, HelpCenterActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void logout() {
        call(api().logout(basePath(), RequestHeaders.build(context)), (BaseData data) -> {
            // Local login state is cleared only after the server accepts the log-out while a view
            // is attached; on failure the stored login stays.
            AppConfig.LOGIN.save("", context);
            AppConfig.USER_ID.remove(context);
            signedToday = false;
            EventBus.getDefault().post(new LogoutEvent());
        });
    }

    @Override
    public void notifyUnread(int count) {
        if (view != null) {
            view.setUnreadCount(count);
        }
    }

    @Override
    public void syncUnread(int count) {
        notifyUnread(count);
    }

    @Override
    public void setLoading(boolean loading) {
        // false does nothing here; the flag drops only when a profile arrives, a request fails or
        // setRefreshing(false) is called.
        if (loading) {
            refreshing = true;
            loadUserInfo();
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    @Override
    public void setPollingEnabled(boolean enabled) {
        // Any running timer is stopped first, so repeated calls never leave two timers polling.
        if (polling != null) {
            polling.dispose();
            polling = null;
        }
        if (enabled) {
            // The first tick comes after 60 seconds, not at once. Ticks run loadUserInfo on the
            // main thread, and its requests then move to io.
            polling = Observable.interval(POLL_SECONDS, POLL_SECONDS, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(tick -> loadUserInfo());
            // Adding it to the shared composite means onDestroy stops the timer even if polling is
            // never turned off.
            disposable.add(polling);
        }
    }

    @Override
    public int getCashBalance() {
        // Returns the combined notice count; getCombinedNoticeCount reads the same field.
        return combinedNoticeCount;
    }

    @Override
    public void setCashBalance(int count) {
        setCombinedNoticeCount(count);
    }

    @Override
    public int getDigitalBalance() {
        return userNoticeCount;
    }

    @Override
    public void setDigitalBalance(int count) {
        setUserNoticeCount(count);
    }

    @Override
    public int getCombinedNoticeCount() {
        return combinedNoticeCount;
    }

    @Override
    public void setCombinedNoticeCount(int count) {
        // The view hears of the count through setSignPoints, which by default forwards to
        // updateNoticeNum.
        combinedNoticeCount = count;
        if (view != null) {
            view.setSignPoints(combinedNoticeCount);
        }
    }

    @Override
    public int getUserNoticeCount() {
        return userNoticeCount;
    }

    @Override
    public void setUserNoticeCount(int count) {
        // Unlike the combined count, this one is only stored and the view is not told.
        userNoticeCount = count;
    }

    @Override
    public void onDestroy() {
        disposable.clear();
        view = null;
    }
}
