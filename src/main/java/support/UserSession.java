/*
 * Copies four fields of a RegisterResult into AppConfig settings, each written with the given
 * context. The result must be non-null, or the first getter call throws.
 */
package support;

import android.content.Context;

import com.alpha.origin.entity.homepage.RegisterResult;

import core.AppConfig;

/** Keeps the account the server returned after a registration in the app's settings. */
public class UserSession {

    private UserSession() {
    }

    public static void save(Context context, RegisterResult result) {
        AppConfig.userId.set(result.getUserId(), context);
        AppConfig.userCode.set(result.getUserCode(), context);
        AppConfig.balance.set(result.getBalance(), context);
        AppConfig.expandCodeSetting.set(result.getExpandCode(), context);
    }
}
