/*
 * Every method funnels into show(text, duration, context), the one place a Toast is built and
 * shown. The int overloads first turn the resource id into text through the context. Apart from
 * the two that take a duration, every named alias is a short toast except showLong.
 */
package util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short on-screen messages. Every method takes the text (or a string resource id) first and the
 * context last; the names differ only by the caller that wrote them.
 */
public class ToastUtils {

    private ToastUtils() {
    }

    /**
     * The one place a toast is built and shown, so a change to how toasts behave belongs here. The
     * duration is one of Toast's LENGTH_ constants.
     */
    public static void show(CharSequence text, int duration, Context context) {
        Toast.makeText(context, text, duration).show();
    }

    /**
     * Short length, used by every alias except showLong.
     */
    public static void show(CharSequence text, Context context) {
        show(text, Toast.LENGTH_SHORT, context);
    }

    /**
     * context.getString throws Resources.NotFoundException for an unknown id before any toast is
     * made.
     */
    public static void show(int resId, Context context) {
        show(context.getString(resId), context);
    }

    public static void show(int resId, int duration, Context context) {
        show(context.getString(resId), duration, context);
    }

    /**
     * From here to showShort, each method is a one-line alias of show(text, context) or
     * show(resId, context), so all of them are short toasts.
     */
    public static void showToast(CharSequence text, Context context) {
        show(text, context);
    }

    public static void showToast(int resId, Context context) {
        show(resId, context);
    }

    public static void showText(CharSequence text, Context context) {
        show(text, context);
    }

    public static void showText(int resId, Context context) {
        show(resId, context);
    }

    public static void showMessage(CharSequence text, Context context) {
        show(text, context);
    }

    public static void showMessage(int resId, Context context) {
        show(resId, context);
    }

    public static void showTextToast(CharSequence text, Context context) {
        show(text, context);
    }

    public static void showTip(CharSequence text, Context context) {
        show(text, context);
    }

    public static void showRes(int resId, Context context) {
        show(resId, context);
    }

    public static void showResource(int resId, Context context) {
        show(resId, context);
    }

    public static void showResToast(int resId, Context context) {
        show(resId, context);
    }

    public static void showTextRes(int resId, Context context) {
        show(resId, context);
    }

    public static void showMessageRes(int resId, Context context) {
        show(resId, context);
    }

    public static void showToastById(int resId, Context context) {
        show(resId, context);
    }

    public static void showToastRes(int resId, Context context) {
        show(resId, context);
    }

    public static void showNotice(int resId, Context context) {
        show(resId, context);
    }

    /**
     * showError and showSuccess look like any other toast; nothing here styles them by outcome.
     */
    public static void showError(int resId, Context context) {
        show(resId, context);
    }

    public static void showSuccess(int resId, Context context) {
        show(resId, context);
    }

    public static void showShortToast(int resId, Context context) {
        show(resId, context);
    }

    public static void showShort(int resId, Context context) {
        show(resId, context);
    }

    /**
     * The only alias that shows a long toast. It repeats the body of show(int, int, Context) and
     * has the same effect.
     */
    public static void showLong(int resId, Context context) {
        show(context.getString(resId), Toast.LENGTH_LONG, context);
    }
}
