/*
 * Static helpers that need a Context or Activity.
 */
package support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import event.LoginEvent;
import utils.ActivityNavigator;

/** Screen helpers of the main screens. */
public class CommonUtils {

    public static int getScreenWidth(Context context) {
        // widthPixels is the current display width, so the value changes when the device rotates.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** A login event without an account means the session is gone: the login screen opens. */
    public static void handleLoginEvent(Activity activity, LoginEvent event) {
        // Builds the login intent through ActivityNavigator and starts it from the given activity.
        Intent intent = ActivityNavigator.createLoginIntent(activity);
        activity.startActivity(intent);
    }
}
