/*
 * Opens the package-named file with the _preferences suffix in private mode, and looks it up again
 * on every call. Changes made through an editor are saved only by apply or commit.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's default SharedPreferences file (the one PreferenceManager would open). */
public class PrefsUtils {

    private PrefsUtils() {
    }

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor editor(Context context) {
        return prefs(context).edit();
    }

    public static SharedPreferences getPrefs(Context context) {
        return prefs(context);
    }

    public static SharedPreferences.Editor getEditor(Context context) {
        return editor(context);
    }
}
