/*
 * Stores one boolean in the app's settings file. The is-readers all return that same stored value
 * under names that suit each caller, and setBooleanValue writes it.
 */
package core;

import android.content.Context;

/** An on/off setting of {@link AppConfig}; it reads false until written. */
public class AppConfigStore extends TypedSetting<Boolean> {

    public AppConfigStore(String key) {
        super(key, false);
    }

    public boolean isEnabled(Context context) {
        return get(context);
    }

    public boolean isGuest(Context context) {
        return get(context);
    }

    public boolean isAllowed(Context context) {
        return get(context);
    }

    public boolean isPayPasswordSet(Context context) {
        return get(context);
    }

    public void setBooleanValue(boolean value, Context context) {
        set(value, context);
    }
}
