/*
 * A thin forwarder. saveUserInfo passes the context and UserInfo straight to UserInfoStore.save
 * and adds no logic of its own.
 */
package tools;

import android.content.Context;

import com.alpha.origin.entity.homepage.UserInfo;

import utils.UserInfoStore;

/** Keeps the account the server returned after a registration; see {@link UserInfoStore}. */
public class UserStorage {

    private UserStorage() {
    }

    public static void saveUserInfo(Context context, UserInfo userInfo) {
        UserInfoStore.save(context, userInfo);
    }
}
