package io.rong.imkit.utilities;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import io.rong.imlib.model.Conversation;

/**
 * Stand-in for the Rong Cloud IM kit's input-bar history (not served by any registry), written
 * from the app's callers: it remembers, per key (user, room and type), which state the
 * conversation's input bar opens in. Kept in memory for the life of the process.
 */
public class ExtensionHistoryUtil {

    public enum ExtensionBarState {
        NORMAL
    }

    private static final Map<String, ExtensionBarState> STATES = new HashMap<>();

    public static synchronized void setExtensionBarState(Context context, String key, Conversation.ConversationType type, ExtensionBarState state) {
        STATES.put(key, state);
    }
}
