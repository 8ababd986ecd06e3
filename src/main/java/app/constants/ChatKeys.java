/*
 * Holds the key constants used to look up the chat's entries; the private constructor keeps the
 * class from being instantiated.
 */
package app.constants;

/** Keys of the chat's entries in the IM kit's ResourceStore. */
public final class ChatKeys {
    /** The chat's own entry: the name and picture its red packets show. */
    public static final String CHAT_KEY = "chat";

    private ChatKeys() {
    }
}
