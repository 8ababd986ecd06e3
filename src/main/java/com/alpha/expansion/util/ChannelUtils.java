/*
 * Resolves one language code from two stored settings and the device locale, and uses it to build
 * a context whose resources follow that language. The remaining helpers mark a clickable range in
 * an agreement text. getLanguage and getChannelCode return the same value as getChannel.
 */
package com.alpha.expansion.util;

import android.content.Context;
import android.content.res.Configuration;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;

import java.util.Locale;

import core.AppConfig;

/**
 * The app's language channel: the language code ("zh-CN" ...) the server's texts and configs are
 * chosen by. It is the one the user picked (AppConfig.channelConfig), else the one stored at first
 * start (AppConfig.channelId), else the device's language.
 */
public class ChannelUtils {

    private ChannelUtils() {
    }

    public static String getChannel(Context context) {
        String picked = AppConfig.channelConfig.get(context);
        // TextUtils.isEmpty treats null and "" alike, so an empty saved value falls through to the
        // next source.
        if (!TextUtils.isEmpty(picked)) return picked;
        String stored = AppConfig.channelId.get(context);
        if (!TextUtils.isEmpty(stored)) return stored;
        return Locale.getDefault().toLanguageTag();
    }

    public static String getLanguage(Context context) {
        return getChannel(context);
    }

    public static String getChannelCode(Context context) {
        return getChannel(context);
    }

    /** Stores the device's language as the channel of this installation. */
    public static void initChannel(Context context) {
        // Overwrites any stored value each time it is called.
        AppConfig.channelId.set(Locale.getDefault().toLanguageTag(), context);
    }

    /** A context whose resources use the channel's language. */
    public static Context wrap(Context context) {
        Locale locale = Locale.forLanguageTag(getChannel(context));
        // An unparseable tag yields a Locale with an empty language, and the context is then
        // returned unchanged.
        if (TextUtils.isEmpty(locale.getLanguage())) return context;
        // A copy, so the context's own configuration is not changed.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    /**
     * Makes the agreement's title in the text clickable: the part from the first 《 to the last 》,
     * or the whole text when it has no such title.
     */
    public static void setAgreementSpan(Context context, SpannableStringBuilder text, ClickableSpan span) {
        String s = text.toString();
        int start = s.indexOf('《');
        int end = s.lastIndexOf('》');
        // Example: in "同意《用户协议》" start is 2 and end is 7, so the span covers the title with its
        // brackets. With no 《, or with the last 》 before the first 《, the whole text is used.
        if (start < 0 || end < start) {
            start = 0;
            end = s.length() - 1;
        }
        // Only an empty text reaches this, with start 0 and end -1, and then no span is set.
        if (end < start) return;
        // setSpan's end is exclusive, hence end + 1 to include the closing 》.
        text.setSpan(span, start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static void setClickableSpan(Context context, SpannableStringBuilder text, ClickableSpan span) {
        setAgreementSpan(context, text, span);
    }

    public static void applySpan(Context context, SpannableStringBuilder text, ClickableSpan span) {
        setAgreementSpan(context, text, span);
    }
}
