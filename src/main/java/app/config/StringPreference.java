/*
 * Wraps one string setting from SettingItem. Every accessor calls the same get or set on the same
 * key, so the many names are aliases, and any of them sees a value written through any other.
 */
package app.config;

import android.content.Context;

import core.SettingItem;
import utils.CurrencyUtils;

/**
 * A text setting whose callers read it under the name of what it shows: a currency symbol, a unit,
 * a label, a token. Each reader returns the stored text; each writer stores it.
 */
public class StringPreference extends SettingItem<String> {

    public StringPreference(String key) {
        super(key);
    }

    public StringPreference(String key, int defaultRes) {
        super(key, defaultRes);
    }

    public String getToken(Context context) {
        return get(context);
    }

    /**
     * True only for a stored value that is neither null nor empty; TextUtils.isEmpty treats both
     * alike.
     */
    public boolean isLoggedIn(Context context) {
        return !android.text.TextUtils.isEmpty(get(context));
    }

    public String symbol(Context context) {
        return get(context);
    }

    public String getSymbol(Context context) {
        return get(context);
    }

    /** The symbol of the currency this setting names ("¥" for CNY). */
    public String symbolFor(Context context) {
        return CurrencyUtils.getSymbol(get(context));
    }

    public String getUnit(Context context) {
        return get(context);
    }

    public String getUnitName(Context context) {
        return get(context);
    }

    public String getCurrencyLabel(Context context) {
        return get(context);
    }

    public String getLabel(Context context) {
        return get(context);
    }

    /**
     * update, log and cacheImage all store the value unchanged under this key, replacing what was
     * there.
     */
    public void update(String value, Context context) {
        set(value, context);
    }

    public void log(String value, Context context) {
        set(value, context);
    }

    public void cacheImage(String value, Context context) {
        set(value, context);
    }
}
