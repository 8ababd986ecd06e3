package video;

/**
 * Stand-in for the video library's shared player manager (not served by any registry; video
 * playback is a device renderer), written from the app's callers. It holds the one player that
 * currently owns playback; releaseAll tells that player to let go and forgets it.
 */
public final class VideoHelper {

    /** The player that owns playback, told when it is released. */
    public interface Listener {
        void onReleased();
    }

    private static final VideoHelper INSTANCE = new VideoHelper();

    private Listener listener;

    private VideoHelper() {
    }

    public static VideoHelper getInstance() {
        return INSTANCE;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public Listener getListener() {
        return listener;
    }

    /** Releases the player that owns playback, if any. */
    public static void releaseAll() {
        Listener current = INSTANCE.listener;
        INSTANCE.listener = null;
        if (current != null) {
            current.onReleased();
        }
    }
}
