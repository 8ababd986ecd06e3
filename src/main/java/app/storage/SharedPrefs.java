package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 偏好设置辅助类
 */
public final class SharedPrefs {

    public static String getString2(Context context, String spName, String key, String defaultValue) {
        // context must not be null; the file is opened in MODE_PRIVATE, and defaultValue is
        // returned when the key is absent.
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static String getString(Context context, String spName, String key, String defaultValue) {
        return getString2(context, spName, key, defaultValue);
    }

    public static void putStrings(Context context, String spName, Map<String, String> params) {
        SharedPreferences.Editor editor = context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit();
        if (editor != null) {
            for (String key : params.keySet()) {
                editor.putString(key, params.get(key));
            }
            // commit writes synchronously on the calling thread; its boolean result is ignored.
            editor.commit();
        }
    }
}
