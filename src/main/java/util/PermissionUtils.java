package util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/** The storage permission the app needs to pick and save pictures. */
public class PermissionUtils {

    public static final int REQUEST_CODE = 1001;

    /** Told whether the permission is there when a request is made. */
    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    private PermissionUtils() {
    }

    private static String[] permissions() {
        if (Build.VERSION.SDK_INT >= 33) return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public static boolean hasPermission(Context context) {
        for (String permission : permissions()) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public static boolean isGranted(Context context) {
        return hasPermission(context);
    }

    /** Asks the user for the permission; only an activity can ask. */
    public static void requestPermission(Context context) {
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, permissions(), REQUEST_CODE);
        }
    }

    public static void request(Context context) {
        requestPermission(context);
    }

    /**
     * Calls onGranted when the permission is there. Otherwise asks for it and calls onDenied; the
     * user repeats the action once the permission has been given.
     */
    public static void requestPermission(Activity activity, PermissionCallback callback) {
        if (hasPermission(activity)) {
            callback.onGranted();
        } else {
            requestPermission(activity);
            callback.onDenied();
        }
    }
}
