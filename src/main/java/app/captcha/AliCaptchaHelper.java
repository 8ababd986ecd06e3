/*
 * Keeps one pending callback at a time. verify records the callback and posts a task to the main
 * looper, and that task answers only if the same callback is still pending. A newer verify, reset
 * or release replaces or clears the field first, so the earlier task finds a mismatch and does
 * nothing.
 */
package app.captcha;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Runs the Aliyun captcha for a form and hands its verify token to the callback, which the form
 * sends with its request. The Aliyun captcha is a sign-in check on the maker's web service that is
 * not reachable here, so this plain stand-in of it shows no puzzle: it answers on the main thread as
 * a passed check does (onReady, then onSuccess with a fresh token). reset or release drop a check
 * still running.
 */
public class AliCaptchaHelper {

    /** The captcha's answers; the forms name the same hooks differently, each defaults to the next. */
    public interface AliCaptchaCallback {
        void onSuccess(String token);

        default void onReady() {
            onStart();
        }

        default void onStart() {
        }

        /**
         * An error reaches onFail unless a form overrides onError or onFailure, which stops the
         * chain at that method.
         */
        default void onError(String message) {
            onFailure(message);
        }

        default void onFailure(String message) {
            onFail(message);
        }

        default void onFail(String message) {
        }

        default void onCancel() {
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AliCaptchaCallback pending;

    public void verify(Context context, AliCaptchaCallback callback) {
        pending = callback;
        handler.post(() -> {
            // Compared by identity. For example, with verify(a) then verify(b) before the first
            // task runs, a's task sees b pending and returns, and b's task answers b.
            if (pending != callback) return;
            // Cleared before the callbacks run, so a reset called from inside them cancels
            // nothing.
            pending = null;
            callback.onReady();
            // The token is a random UUID string, new on every call.
            callback.onSuccess(UUID.randomUUID().toString());
        });
    }

    public void start(Context context, AliCaptchaCallback callback) {
        verify(context, callback);
    }

    public void show(Context context, AliCaptchaCallback callback) {
        verify(context, callback);
    }

    public void startVerify(Context context, AliCaptchaCallback callback) {
        verify(context, callback);
    }

    /**
     * reset calls onCancel on the dropped callback, while release drops it silently. Both do
     * nothing when no check is pending.
     */
    public void reset() {
        AliCaptchaCallback callback = pending;
        pending = null;
        if (callback != null) callback.onCancel();
    }

    public void cancel() {
        reset();
    }

    public void release() {
        pending = null;
    }

    public void destroy() {
        release();
    }
}
