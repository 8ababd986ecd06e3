/*
 * Wraps the RongIMClient singleton for the app and keeps a per-user map of nickname and avatar.
 * Connection calls pass straight through. enterChatRoom checks the connection first and reports
 * NOT_CONNECTED itself instead of joining. connect records the avatar and opens a connection only
 * when none is up.
 */
package com.alpha.expansion.iMlib;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import io.rong.imlib.RongIMClient;

/**
 * The IM client of the app on top of RongIMClient: connection state, chat room entry and the
 * names and avatars shown for IM users (kept per user id; the current user's entry is refreshed
 * from what the profile screens save).
 */
public class ImClient {

    /**
     * Created eagerly with the class, so getInstance always returns the same object.
     */
    private static final ImClient INSTANCE = new ImClient();

    /**
     * Values are two-element arrays, [0] the nickname and [1] the avatar; a later put for the same
     * id replaces both.
     */
    private final Map<String, String[]> userInfo = new HashMap<>();

    public static ImClient getInstance() {
        return INSTANCE;
    }

    /** Nothing to set up beyond RongIM.init, which the callers run first. */
    public void init() {
    }

    public void initClient() {
        init();
    }

    public boolean isConnected() {
        return RongIMClient.getInstance().isConnected();
    }

    public void disconnect() {
        RongIMClient.getInstance().disconnect();
    }

    public void enterChatRoom(String roomId, int defMessageCount, RongIMClient.OperationCallback callback) {
        if (isConnected()) {
            RongIMClient.getInstance().joinChatRoom(roomId, defMessageCount, callback);
        } else if (callback != null) {
            callback.onError(RongIMClient.ErrorCode.NOT_CONNECTED);
        }
    }

    public void joinRoom(String roomId, int defMessageCount, RongIMClient.OperationCallback callback) {
        enterChatRoom(roomId, defMessageCount, callback);
    }

    public void updateUserInfo(Context context, String userId, String nickName, String avatar) {
        userInfo.put(userId, new String[]{nickName, avatar});
    }

    /**
     * Connects the user (when a token is given and no connection is up) and keeps the avatar the
     * IM shows for the user.
     */
    public void connect(Context context, String token, String userId, String avatar) {
        // Keeps the nickname saved earlier and replaces only the avatar; for a user with no entry
        // the nickname becomes null.
        String[] info = userInfo.get(userId);
        updateUserInfo(context, userId, info == null ? null : info[0], avatar);
        // A null or empty token, or a connection already up, skips connecting, while the avatar is
        // still saved.
        if (token != null && !token.isEmpty() && !isConnected()) {
            RongIMClient.connect(token, null);
        }
    }

    /** The screen wants the IM to show the user's saved name and avatar. */
    public void addListener(Context context) {
        refreshUserInfo(context);
    }

    /**
     * Shows the saved name and avatar again. The IM keeps no profiles of its own, so the entry
     * updateUserInfo saved is already what it shows.
     */
    public void refreshUserInfo(Context context) {
    }
}
