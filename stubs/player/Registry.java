package player;

/**
 * Stand-in for the video library's player-engine registry (not served by any registry; video
 * playback is a device renderer), written from the app's callers. It remembers the engine class a
 * screen chose; no engine is created from it.
 */
public final class Registry {

    private static Class<?> engine;

    private Registry() {
    }

    /** Chooses the engine players use from now on. */
    public static void register(Class<?> engineClass) {
        engine = engineClass;
    }
}
