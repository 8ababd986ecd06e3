/*
 * Helpers that walk the app's start path under Robolectric. startServer points the app at a local
 * GameServer and runs first; launcherIntent and controller turn the home screen's launch into an
 * activity controller. next and mainScreen advance the splash timer on the fake main looper, and
 * logIn, visibleTexts, tabBar and selectTab act on screens as a user would. Started screens are
 * read from Robolectric's started-intent queue, and each read consumes the most recent entry.
 * Waits that depend on server replies mix real sleeps with idling the main looper.
 */
package com.alpha.book;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alpha.book.ui.activity.login.LoginActivity;
import com.alpha.book.ui.fragment.homepagev2.HomeCenterFragment;
import com.alpha.origin.network.ApiClient;
import com.flyco.tablayout.CommonTabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import core.AppConfig;
import server.GameServer;

/** The start path's set-up: the device, the server stand-in, the launcher intent, the splash timer, the tab bar. */
public final class StartSupport {

    private StartSupport() {
    }

    /**
     * Returns the application context once the device id, the local server and the API host are in
     * place; the caller stops the GameServer started here.
     */
    public static Context startServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The device's own id, as a phone has one (the IM account of a device without a login is keyed by it).
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c1e7b2d4086");
        int port = GameServer.start();
        AppConfig.apiHost.set("http://127.0.0.1:" + port, context);
        // ApiClient.init is called only after apiHost already holds the local address.
        ApiClient.init(context);
        return context;
    }

    /** The intent the home screen sends: MAIN/LAUNCHER, resolved to the manifest's launcher. */
    public static Intent launcherIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(intent, 0);
        // The first match is taken: get(0) throws when no launcher activity exists, and with
        // several the query's first wins. Setting the class name makes the intent explicit, which
        // controller needs because it reads getComponent().
        intent.setClassName(context, found.get(0).activityInfo.name);
        return intent;
    }

    public static ActivityController<Activity> controller(Intent intent) throws ClassNotFoundException {
        // The class is loaded by name from the intent's component, so the intent must be explicit;
        // the cast is unchecked, and any activity class fits Activity.
        @SuppressWarnings("unchecked")
        Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        // buildActivity only builds the controller; callers choose how far to drive the lifecycle,
        // e.g. setup() or create().
        return Robolectric.buildActivity(type, intent);
    }

    /** Lets the splash timer run out (7 s of fake time) and returns the screen it started, set up. */
    public static Activity next(Activity from) throws ClassNotFoundException {
        // Runs every main-looper task due within the next 7 seconds of fake time, with no real
        // waiting, which covers the splash's delay.
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        Intent started = shadowOf(from).getNextStartedActivity();
        // Returns null when the splash started nothing in that time, as in the second-launch case,
        // which finishes at once; otherwise the started screen is taken through setup().
        return started == null ? null : controller(started).setup().get();
    }

    /**
     * Launches the app as the home screen does and returns the main screen the splash leads to, once its home tab has
     * the server's config: the home then builds its shortcut grid again, and a tap before that lands on the old grid.
     */
    public static Activity mainScreen(Context context) throws ClassNotFoundException, InterruptedException {
        Activity splash = controller(launcherIntent(context)).setup().get();
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        // The main screen is only created here, not set up, so the fragment callback below is
        // registered before any fragment view exists.
        ActivityController<Activity> main = controller(shadowOf(splash).getNextStartedActivity()).create();
        int[] grids = {0};
        // The true flag passed with the callback makes it see nested fragments too, so a
        // HomeCenterFragment inside another fragment is counted.
        if (main.get() instanceof FragmentActivity) {
            ((FragmentActivity) main.get()).getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                    // grids counts how many times a HomeCenterFragment view was created; a
                    // one-element array lets the anonymous class change it.
                    grids[0] += f instanceof HomeCenterFragment ? 1 : 0;
                }
            }, true);
        }
        main.start().postCreate(null).resume().visible();
        ShadowLooper.idleMainLooper();
        // While only the first grid exists, this waits up to 200 rounds of 50 ms, about 10 s of
        // real time, for the rebuild. A count of 2 ends the loop, and with 0 (no home grid, or not
        // a FragmentActivity) it never runs. Real sleeps give the server's request time to finish,
        // and each idle runs what was posted to the main looper meanwhile.
        for (int i = 0; grids[0] == 1 && i < 200; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return main.get();
    }

    /**
     * Passes the login screen that this screen opened last, as a member does: the account and password typed, the
     * captcha the server's config switches on passed until the login button lights up (at most 5 s), then login.
     */
    public static LoginActivity logIn(Activity from, String userCode, String password) throws InterruptedException {
        Intent opened = shadowOf(from).getNextStartedActivity();
        // Fails at once if the most recently started screen is anything but LoginActivity.
        assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, opened).setup().get();
        ((EditText) login.findViewById(R.id.account_input)).setText(userCode);
        ((EditText) login.findViewById(R.id.password_input)).setText(password);
        login.findViewById(R.id.captcha_button).performClick();
        TextView status = login.findViewById(R.id.captcha_status_text);
        // Loops up to 100 rounds of 50 ms, about 5 s, until the status equals the success string
        // and the login button is fully opaque. contentEquals compares the String with whatever
        // CharSequence the TextView holds. The button is tapped after the loop even if the wait
        // ran out.
        for (int i = 0; i < 100 && !(login.getString(R.string.login_captcha_status_success).contentEquals(status.getText())
                && login.findViewById(R.id.login_button).getAlpha() == 1f); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown needs the view and all its ancestors visible and in a window, so text under a
        // hidden parent is left out; empty texts are skipped too.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // Children are walked after their parent and in child order, so the list comes out in
        // depth-first pre-order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Depth-first search that returns the first CommonTabLayout found, or null when the tree holds
     * none.
     */
    public static CommonTabLayout tabBar(View view) {
        if (view instanceof CommonTabLayout) {
            return (CommonTabLayout) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CommonTabLayout found = tabBar(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps tab i as a user would, and returns the fragment on show in the tab bar's container. */
    public static Fragment selectTab(FragmentActivity activity, CommonTabLayout tabs, int i) {
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(i).performClick();
        // Idling lets the work the tap posted to the main looper, such as a pending fragment
        // transaction, finish before the fragments are read.
        ShadowLooper.idleMainLooper();
        // The first fragment that is added and not hidden wins, in the manager's list order; only
        // the activity's own fragments are searched, and null means none is on show.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isAdded() && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }
}
