/*
 * Shows the launch screen, applies per-channel startup settings, then forwards to one main
 * activity. onCreate updates AppConfig flags, drops a duplicate launcher start, builds a
 * SplashPresenterImpl around this view and starts a 7-second timer whose runnable calls
 * navigateToMain. navigateToMain picks the main activity from build checks and finishes the
 * splash. onDestroy removes the pending runnable and releases the presenter.
 */
package com.alpha.book.ui.activity;

import app.base.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.alpha.expansion.util.ChannelUtils;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;

import core.AppConfig;

import util.DeviceUtils2;

public class SplashActivity extends BaseActivity implements SplashView {
    private SplashPresenter presenter;
    private Handler handler;
    private Runnable jumpRunnable;

    /**
     * The presenter is initialised before the timer starts; navigateToMain runs after 7000 ms
     * unless onDestroy removes the runnable first.
     */
    private void startJumpTimer() {
        presenter.init();
        handler = new Handler();
        jumpRunnable = this::navigateToMain;
        handler.postDelayed(jumpRunnable, 7000);
    }

    /**
     * requestWindowFeature must be called before setContentView, which is why onCreate calls this
     * method first.
     */
    private void setFullScreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void navigateToMain() {
        if (AppConfig.chatModeEnabled.get(this)) {
            openActivity(MainActivityChat.class);
        } else {
            if (DeviceUtils2.isVGoldenBuild(this) || DeviceUtils2.isOtherBuild(this)) {
                openActivity(MainActivityVGolden.class);
            } else if (DeviceUtils2.isXBuild(this)) {
                openActivity(MainActivityX.class);
            } else if (DeviceUtils2.isGoldBuild(this)) {
                openActivity(MainActivityGold.class);
            } else if (DeviceUtils2.isDfBuild(this)) {
                openActivity(MainActivityDF.class);
            } else {
                openActivity(MainActivityV2.class);
            }
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the first matching channel branch runs. On okwby8321 the privacy flags are reset
        // only when already accepted, and on 8364 the same reset happens, so in both cases the two
        // flags end up false.
        if (getString(2131886280).contains("by8301") || getString(2131886280).contains("by8320")) {
            AppCenter.start(getApplication(), "APP_CENTER_APP_SECRET", Analytics.class, Crashes.class);
        } else if (getString(2131886280).contains("okwby8321") && AppConfig.privacyAccepted.get(this)) {
            AppConfig.privacyAccepted.set(false, this);
            AppConfig.privacyConsent.set(false, this);
        } else if (getString(2131886280).contains("8348")) {
            AppConfig.sdkEnabled.set(true, this);
        } else if (getString(2131886280).contains("8364")) {
            if (AppConfig.privacyAccepted.get(this)) {
                AppConfig.privacyAccepted.set(false, this);
                AppConfig.privacyConsent.set(false, this);
            }
        }
        AppConfig.splashShown.set(true, this);
        if (TextUtils.isEmpty(AppConfig.channelId.get(this))) {
            ChannelUtils.initChannel(this);
        }
        AppConfig.chatModeEnabled.set(false, this);
        // When the launcher starts this activity on top of an existing task, it finishes at once.
        // The presenter and handler then stay null, which onDestroy checks for.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        setFullScreen();
        setContentView(2131558658);
        presenter = new SplashPresenterImpl(getApplicationContext(), this);
        startJumpTimer();
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacks(jumpRunnable);
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
