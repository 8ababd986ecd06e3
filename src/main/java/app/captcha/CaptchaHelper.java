/*
 * Every entry point ends in show(context, id, listener), which configures the shared Captcha
 * instance with the id and listener and starts validation. The token path reads the static
 * productNumber that init and its aliases set, so init must run before any token request. It wraps
 * the caller's TokenCallback in a listener that turns the library's answers into one onToken call.
 * release destroys the shared instance. Most public methods are other names for these two forms
 * and differ only in the parameters they take.
 */
package app.captcha;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.netease.nis.captcha.Captcha;
import com.netease.nis.captcha.CaptchaConfiguration;
import com.netease.nis.captcha.CaptchaListener;

/**
 * Runs the NetEase captcha. A screen either passes a captcha id and its own CaptchaListener, or
 * first prepares the anti-cheat check with the product number from the server config and later asks
 * for a token, which it sends with its request (null when the check could not run).
 */
public class CaptchaHelper {

    /** Gets the token of a finished check. */
    public interface TokenCallback {
        /**
         * Called at most once per request, with the validate value on success or null on error.
         * Closing or cancelling the check does not call it at all.
         */
        void onToken(String token);
    }

    /**
     * Static, so one value serves the whole process and the last init wins. Until the first init
     * it is null, and null is then passed as the captcha id.
     */
    private static String productNumber;

    private CaptchaHelper() {
    }

    // ---- captcha with the screen's own listener ----

    public static void show(Context context, String captchaId, CaptchaListener listener) {
        // init runs on every call, so each show configures the instance anew with this id and
        // listener before validation starts.
        Captcha captcha = Captcha.getInstance();
        captcha.init(new CaptchaConfiguration.Builder()
                .captchaId(captchaId)
                .listener(listener)
                .build(context));
        // validate starts the check. Results come back through the listener, not as a return
        // value.
        captcha.validate();
    }

    public static void start(Context context, String captchaId, CaptchaListener listener) {
        show(context, captchaId, listener);
    }

    public static void verify(Context context, String captchaId, CaptchaListener listener) {
        show(context, captchaId, listener);
    }

    public static void startValidate(Context context, String captchaId, CaptchaListener listener) {
        show(context, captchaId, listener);
    }

    public static void startNeteaseVerify(Context context, String captchaId, CaptchaListener listener) {
        show(context, captchaId, listener);
    }

    public static void startNetEaseCaptcha(Context context, String captchaId, CaptchaListener listener) {
        show(context, captchaId, listener);
    }

    // ---- anti-cheat token ----

    /** Remembers the product number that later token requests check against. */
    public static void init(Context context, String productNumber) {
        // Only stores the value; nothing is loaded or checked until a token is requested.
        CaptchaHelper.productNumber = productNumber;
    }

    public static void initAntiCheat(Context context, String productNumber) {
        init(context, productNumber);
    }

    public static void initialize(Context context, String productNumber) {
        init(context, productNumber);
    }

    public static void prepare(Context context, String productNumber) {
        init(context, productNumber);
    }

    public static void prepareCaptcha(Context context, String productNumber) {
        init(context, productNumber);
    }

    public static void preload(Context context, String productNumber) {
        init(context, productNumber);
    }

    public static void preloadCaptcha(Context context, String productNumber) {
        init(context, productNumber);
    }

    public static void prefetch(Context context, String productNumber) {
        init(context, productNumber);
    }

    /** Runs the check for the prepared product number and hands its token to the callback. */
    public static void requestAntiCheatToken(Context context, FragmentManager fragmentManager, TokenCallback callback) {
        // The stored product number serves as the captcha id for this check.
        show(context, productNumber, new CaptchaListener() {
            @Override
            public void onReady() {
            }

            @Override
            public void onValidate(String result, String validate, String message) {
                // Only the validate string is passed on; result and message go no further.
                callback.onToken(validate);
            }

            @Override
            public void onError(int code, String message) {
                // Any error code maps to a null token, so the caller can tell a check that could
                // not run by the null.
                callback.onToken(null);
            }

            @Override
            public void onClose() {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    public static void requestToken(Context context, FragmentManager fragmentManager, TokenCallback callback) {
        requestAntiCheatToken(context, fragmentManager, callback);
    }

    /**
     * show with these parameters is the token path, while show with a captcha id and a listener
     * runs the caller's own check.
     */
    public static void show(Context context, FragmentManager fragmentManager, TokenCallback callback) {
        requestAntiCheatToken(context, fragmentManager, callback);
    }

    public static void verify(Context context, FragmentManager fragmentManager, TokenCallback callback) {
        requestAntiCheatToken(context, fragmentManager, callback);
    }

    public static void showCaptcha(Context context, FragmentManager fragmentManager, TokenCallback callback) {
        requestAntiCheatToken(context, fragmentManager, callback);
    }

    public static void showCaptchaDialog(Context context, FragmentManager fragmentManager, TokenCallback callback) {
        requestAntiCheatToken(context, fragmentManager, callback);
    }

    public static void showSlideCaptcha(Context context, FragmentManager fragmentManager, TokenCallback callback) {
        requestAntiCheatToken(context, fragmentManager, callback);
    }

    public static void showVerifyDialog(Context context, FragmentManager fragmentManager, TokenCallback callback) {
        requestAntiCheatToken(context, fragmentManager, callback);
    }

    // ---- both forms under the other names ----

    public static void requestAntiCheatToken(Context context, String captchaId, CaptchaListener listener) {
        // Same names as the token methods but taking a captcha id and a listener, so the argument
        // types pick which form runs.
        show(context, captchaId, listener);
    }

    public static void requestToken(Context context, String captchaId, CaptchaListener listener) {
        show(context, captchaId, listener);
    }

    public static void showCaptcha(Context context, String captchaId, CaptchaListener listener) {
        show(context, captchaId, listener);
    }

    public static void showCaptchaDialog(Context context, String captchaId, CaptchaListener listener) {
        show(context, captchaId, listener);
    }

    public static void showSlideCaptcha(Context context, String captchaId, CaptchaListener listener) {
        show(context, captchaId, listener);
    }

    public static void showVerifyDialog(Context context, String captchaId, CaptchaListener listener) {
        show(context, captchaId, listener);
    }

    /**
     * These names exist in both forms; a FragmentManager and a TokenCallback select the token
     * path.
     */
    public static void start(Context context, FragmentManager fragmentManager, TokenCallback callback) {
        requestAntiCheatToken(context, fragmentManager, callback);
    }

    public static void startValidate(Context context, FragmentManager fragmentManager, TokenCallback callback) {
        requestAntiCheatToken(context, fragmentManager, callback);
    }

    public static void startNeteaseVerify(Context context, FragmentManager fragmentManager, TokenCallback callback) {
        requestAntiCheatToken(context, fragmentManager, callback);
    }

    public static void startNetEaseCaptcha(Context context, FragmentManager fragmentManager, TokenCallback callback) {
        requestAntiCheatToken(context, fragmentManager, callback);
    }

    // ---- teardown ----

    public static void release() {
        // Destroys the shared Captcha instance that every show call uses. productNumber is kept,
        // so a later token request uses the same number.
        Captcha.getInstance().destroy();
    }

    public static void destroy() {
        release();
    }
}
