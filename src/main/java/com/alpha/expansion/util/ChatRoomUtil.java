/*
 * Picks a display name from a nickname and a user code, and the two other methods give the same
 * result.
 */
package com.alpha.expansion.util;

import android.text.TextUtils;

/**
 * Names shown for chat members: the member's nickname, or the user code when no nickname is set.
 */
public final class ChatRoomUtil {

    private ChatRoomUtil() {
    }

    public static String displayName(String nickName, String userCode) {
        // A null or "" nickname falls back to userCode, which may itself be null.
        return TextUtils.isEmpty(nickName) ? userCode : nickName;
    }

    public static String buildDisplayName(String nickName, String userCode) {
        return displayName(nickName, userCode);
    }

    public static String formatNickName(String nickName, String userCode) {
        return displayName(nickName, userCode);
    }
}
