/*
 * Turns a RegisterResult into a UserInfo by a Gson round trip through a JSON tree.
 */
package com.alpha.origin.entity.homepage;

import com.google.gson.Gson;

/** The account a registration opened, as the register screens keep it. */
public class UserInfo extends RegisterResult {

    private static final Gson GSON = new Gson();

    /**
     * Null gives null. Otherwise a new object gets every field, token too though it has no setter,
     * so later changes to one leave the other alone.
     */
    public static UserInfo from(RegisterResult result) {
        return result == null ? null : GSON.fromJson(GSON.toJsonTree(result), UserInfo.class);
    }
}
