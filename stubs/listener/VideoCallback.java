package listener;

/**
 * Stand-in for the video library's player callback (not served by any registry; video playback is
 * a device renderer), written from the app's callers: one method per player event, each with the
 * video URL and the event's extra values.
 */
public interface VideoCallback {
    void onPrepareStart(String url, Object... objects);

    void onPrepareDone(String url, Object... objects);

    void onStartClick(String url, Object... objects);

    void onStartError(String url, Object... objects);

    void onStopClick(String url, Object... objects);

    void onStopFullscreenClick(String url, Object... objects);

    void onResumeClick(String url, Object... objects);

    void onResumeFullscreenClick(String url, Object... objects);

    void onSeekbarClick(String url, Object... objects);

    void onSeekbarFullscreenClick(String url, Object... objects);

    void onStatusUpdate(String url, Object... objects);

    void onCompleted(String url, Object... objects);

    void onFullscreenEnter(String url, Object... objects);

    void onFullscreenQuit(String url, Object... objects);

    void onSmallWindowQuit(String url, Object... objects);

    void onSmallWindowEnter(String url, Object... objects);

    void onVolumeSeek(String url, Object... objects);

    void onPositionSeek(String url, Object... objects);

    void onBrightnessSeek(String url, Object... objects);

    void onErrorOccurred(String url, Object... objects);
}
