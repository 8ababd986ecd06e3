/*
 * A static, unsynchronised flag shared by the whole process. It starts true and stays as the last
 * setEnabled call left it.
 */
package swipe;

/** Whether the swipe-back gesture is on; a main screen turns it off while a page needs the swipe itself. */
public class SwipeController {
    private static boolean enabled = true;

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
