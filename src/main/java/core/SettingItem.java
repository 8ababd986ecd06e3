/*
 * Wraps a text setting whose unset value can come from a string resource, looked up on each read.
 */
package core;

import android.content.Context;

/**
 * A text setting of {@link AppConfig}. Its getters are declared here with the value type, so code
 * that holds the item without a type argument still reads a String.
 */
public class SettingItem<T extends String> extends TypedSetting<T> {

    /** A string resource whose text is the value until one is written; 0 for "". */
    private final int defaultRes;

    public SettingItem(String key) {
        this(key, 0);
    }

    @SuppressWarnings("unchecked")
    public SettingItem(String key, int defaultRes) {
        // The stored default is "". A nonzero defaultRes replaces it on reads while the key is
        // unset.
        super(key, (T) "");
        this.defaultRes = defaultRes;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get(Context context) {
        // The resource is resolved with the passed Context, so the default follows that Context's
        // resources. Once any value is written, even "", the key exists and the resource is no
        // longer consulted; clearing the key brings it back.
        if (defaultRes != 0 && !isSet(context)) return (T) context.getString(defaultRes);
        return super.get(context);
    }

    @Override
    public T getValue(Context context) {
        return get(context);
    }

    @Override
    public T read(Context context) {
        return get(context);
    }

    @Override
    public T load(Context context) {
        return get(context);
    }

    public String getString(Context context) {
        return get(context);
    }

    /** Settings that hold the user id are read under this name too. */
    public String getUserId(Context context) {
        return get(context);
    }

    /** Touches the settings file so that later reads and writes find it ready. */
    public void init(Context context) {
        prefs(context);
    }
}
