/*
 * Copies four fields of the account into AppConfig settings one at a time, each written through
 * the given context.
 */
package utils;

import android.content.Context;

import com.alpha.origin.entity.homepage.UserInfo;

import core.AppConfig;

/** Keeps the account the server returned after a registration in the app's settings. */
public class UserInfoStore {

    private UserInfoStore() {
    }

    public static void save(Context context, UserInfo userInfo) {
        AppConfig.userId.set(userInfo.getUserId(), context);
        AppConfig.userCode.set(userInfo.getUserCode(), context);
        AppConfig.balance.set(userInfo.getBalance(), context);
        AppConfig.expandCodeSetting.set(userInfo.getExpandCode(), context);
    }
}
