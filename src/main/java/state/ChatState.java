/*
 * A process-wide flag kept in a static field. Only a setter is exposed here.
 */
package state;

/**
 * Whether the private chat screen is being closed: set when the user leaves it and cleared when
 * it shows again.
 */
public class ChatState {

    /**
     * Volatile, so a write made on one thread is seen by reads on any other.
     */
    private static volatile boolean closing;

    public static void setClosing(boolean closing) {
        ChatState.closing = closing;
    }
}
