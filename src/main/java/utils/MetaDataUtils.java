/*
 * Looks up one manifest meta-data entry through the PackageManager and returns it as text.
 */
package utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** Reads the application's &lt;meta-data&gt; entries from the manifest. */
public class MetaDataUtils {

    private MetaDataUtils() {
    }

    /** The entry's value as text, or null when the manifest has no such entry. */
    public static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null || !metaData.containsKey(name)) return null;
            // The bundle keeps each value's manifest type, such as an Integer. String.valueOf then
            // renders numbers and booleans as text, so 10 gives "10".
            Object value = metaData.get(name);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
