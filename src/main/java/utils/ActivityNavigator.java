/*
 * Each public method picks a screen, builds an Intent and hands it to start or startForResult. The
 * login and register choices go through bySkin, which asks DeviceUtils2 again on every call;
 * nothing is cached. The recharge record screen is named only by a class-name string and is
 * reached through intentFor. startLogin(Context) alone uses the token login screen; every other
 * login entry uses loginScreen.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.alpha.book.ui.activity.login.LoginActivity;
import com.alpha.book.ui.activity.login.LoginActivityGold;
import com.alpha.book.ui.activity.login.LoginActivityVGolden;
import com.alpha.book.ui.activity.login.LoginActivityVWhiteBlue;
import com.alpha.book.ui.activity.login.LoginTokenActivity;
import com.alpha.book.ui.activity.login.LoginTokenActivityGold;
import com.alpha.book.ui.activity.login.LoginTokenActivityVGolden;
import com.alpha.book.ui.activity.login.LoginTokenActivityVWhiteBlue;
import com.alpha.book.ui.activity.register.RegisterActivity;
import com.alpha.book.ui.activity.register.RegisterActivityGold;
import com.alpha.book.ui.activity.register.RegisterActivityVGolden;
import com.alpha.book.ui.activity.register.RegisterActivityVWhiteBlue;

import util.DeviceUtils2;

/**
 * Intents for the screens that many places open: login, register and the recharge records. The
 * login and register screens are the variants the build's skin setting names (util.DeviceUtils2),
 * else LoginActivity / RegisterActivity. Where a call passes a request code and the context is an
 * activity, the screen is started for a result.
 */
public class ActivityNavigator {

    /**
     * These are the defaults bySkin returns when no skin check is true.
     */
    public static final Class<? extends Activity> LOGIN_ACTIVITY = LoginActivity.class;
    public static final Class<? extends Activity> REGISTER_ACTIVITY = RegisterActivity.class;
    /**
     * A wrong name here compiles fine and fails only when open starts the screen, with
     * ActivityNotFoundException.
     */
    public static final String RECHARGE_RECORD_ACTIVITY =
            "com.alpha.common.ui.activity.personalCenter.recharge.RechargeRecordActivity";

    private ActivityNavigator() {
    }

    /**
     * setClassName takes the package from the context, so the class must be an activity declared
     * in this app's manifest.
     */
    private static Intent intentFor(Context context, String className) {
        Intent intent = new Intent();
        intent.setClassName(context, className);
        return intent;
    }

    /** The login screen of this build: the variant its skin setting names, else LOGIN_ACTIVITY. */
    public static Class<? extends Activity> loginScreen(Context context) {
        return bySkin(context, LoginActivityGold.class, LoginActivityVGolden.class, LoginActivityVWhiteBlue.class, LOGIN_ACTIVITY);
    }

    /** The register screen of this build: the variant its skin setting names, else REGISTER_ACTIVITY. */
    public static Class<? extends Activity> registerScreen(Context context) {
        return bySkin(context, RegisterActivityGold.class, RegisterActivityVGolden.class, RegisterActivityVWhiteBlue.class, REGISTER_ACTIVITY);
    }

    /** The login screen that opens the main screen afterwards, in the variant the skin setting names. */
    public static Class<? extends Activity> tokenLoginScreen(Context context) {
        return bySkin(context, LoginTokenActivityGold.class, LoginTokenActivityVGolden.class, LoginTokenActivityVWhiteBlue.class, LoginTokenActivity.class);
    }

    /** The screen for the build's skin setting: gold, golden, white-blue, else the default. */
    private static Class<? extends Activity> bySkin(Context context, Class<? extends Activity> gold, Class<? extends Activity> golden,
                                                    Class<? extends Activity> whiteBlue, Class<? extends Activity> fallback) {
        // The first true check returns. For example, a build that reports both isGolden and
        // isWhiteBlue gets the golden screen.
        if (DeviceUtils2.isGoldBuild(context)) return gold;
        if (DeviceUtils2.isGolden(context)) return golden;
        if (DeviceUtils2.isWhiteBlue(context)) return whiteBlue;
        return fallback;
    }

    private static void start(Context context, Intent intent) {
        // A non-activity context, such as the application, can start an activity only with
        // FLAG_ACTIVITY_NEW_TASK; an activity context needs no flag.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static void startForResult(Context context, Intent intent, int requestCode) {
        // Only an activity can receive the result. From any other context the request code is
        // dropped and no onActivityResult follows.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            start(context, intent);
        }
    }

    /**
     * createLoginIntent, getLoginIntent and buildIntent all return this same intent; the caller
     * decides how to start it.
     */
    public static Intent loginIntent(Context context) {
        return new Intent(context, loginScreen(context));
    }

    public static Intent createLoginIntent(Context context) {
        return loginIntent(context);
    }

    public static Intent getLoginIntent(Context context) {
        return loginIntent(context);
    }

    public static Intent buildIntent(Context context) {
        return loginIntent(context);
    }

    /** No result is awaited: the login screen opens the main screen afterwards. */
    public static void startLogin(Context context) {
        // Uses the token login variant, unlike every other login entry here.
        start(context, new Intent(context, tokenLoginScreen(context)));
    }

    public static void startLogin(Activity activity, int requestCode) {
        startForResult(activity, loginIntent(activity), requestCode);
    }

    public static void openLogin(Context context) {
        startLogin(context);
    }

    /**
     * openLoginWithType, navigate and toLogin are the same call: the skin-chosen login screen,
     * started for a result only from an activity.
     */
    public static void openLoginWithType(Context context, int requestCode) {
        startForResult(context, loginIntent(context), requestCode);
    }

    public static void navigate(Context context, int requestCode) {
        startForResult(context, loginIntent(context), requestCode);
    }

    public static void toLogin(Context context, int requestCode) {
        startForResult(context, loginIntent(context), requestCode);
    }

    public static void toRegister(Context context, int requestCode) {
        startForResult(context, new Intent(context, registerScreen(context)), requestCode);
    }

    /** Opens the recharge records. */
    public static void open(Context context) {
        start(context, intentFor(context, RECHARGE_RECORD_ACTIVITY));
    }

    public static void openRecordPage(Context context) {
        open(context);
    }

    /** The system's settings page of this app. */
    public static Intent getSystemSettingsIntent(Context context) {
        // The package: URI built from this app's package name tells the settings app which app's
        // details page to show.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        return intent;
    }
}
