/*
 * Keeps a video URL and a small playback state (normal, playing, paused) for a screen, with no
 * rendering of its own. setUp stores the URL and resets the state. startPlayLogic moves to playing
 * and reports to the VideoCallback before and after the change, and onVideoPause and release step
 * back down. While playing, the player's own listener is registered with the shared VideoHelper,
 * and release removes it only if it is still the registered one.
 */
package com.alpha.common.widget.ijkVideo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import listener.VideoCallback;
import video.VideoHelper;

/**
 * Plain stand-in for the video player view: video playback is a device renderer, so there is no
 * decoder or surface here. It keeps the URL and the playback state the screen asks about, takes
 * part in "one player at a time" through VideoHelper, and passes taps to the click listener
 * (a tap while playing asks to close the video, otherwise to play it).
 */
public class MyVideoPlayer extends FrameLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_PLAYING = 2;
    /** The state the screen checks for (5) to start playing again. */
    public static final int STATE_PAUSE = 5;

    /** Taps on the player. */
    public interface VideoClickListener {
        /** The play button was tapped. */
        void onPlayClick();

        /** A tap while the video plays. */
        void playVideo();
    }

    /**
     * Null until set, and taps are ignored while it is null.
     */
    private VideoClickListener clickListener;
    private VideoCallback videoCallback;
    private String url;
    private int currentState = STATE_NORMAL;
    private boolean touchWidget = true;
    private boolean needShowWifiTip = true;
    /**
     * Created once and kept, because each evaluation of a method reference may yield a new object;
     * release compares the helper's listener with this exact instance by ==.
     */
    private final VideoHelper.Listener releaseListener = this::onReleased;

    public MyVideoPlayer(Context context) {
        this(context, null);
    }

    public MyVideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(v -> {
            if (clickListener == null) {
                return;
            }
            // The choice follows currentState at tap time: after onVideoPause the state is
            // STATE_PAUSE, so a tap goes to onPlayClick.
            if (currentState == STATE_PLAYING) {
                clickListener.playVideo();
            } else {
                clickListener.onPlayClick();
            }
        });
    }

    /** Whether swipes on the player change volume, brightness or position. */
    public void setIsTouchWiget(boolean touchWidget) {
        this.touchWidget = touchWidget;
    }

    /** Whether to warn before playing over a mobile network. */
    public void setNeedShowWifiTip(boolean needShowWifiTip) {
        this.needShowWifiTip = needShowWifiTip;
    }

    public void setOnVideoPlayerClickListener(VideoClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setVideoAllCallBack(VideoCallback videoCallback) {
        this.videoCallback = videoCallback;
    }

    /** Takes the URL to play; cacheWithPlay and title are kept by a real player only. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        currentState = STATE_NORMAL;
        return true;
    }

    /** Starts playback of the URL given to setUp, taking over from any other player. */
    public void startPlayLogic() {
        // Without setUp there is nothing to play, so the call leaves the state and the callbacks
        // untouched.
        if (url == null) {
            return;
        }
        // Runs before setListener, so the listener registered on the next line is the one left in
        // place.
        VideoHelper.releaseAll();
        VideoHelper.getInstance().setListener(releaseListener);
        if (videoCallback != null) {
            videoCallback.onPrepareStart(url);
        }
        // The state changes between the two callbacks: onPrepareStart sees the old state and
        // onPrepareDone sees STATE_PLAYING.
        currentState = STATE_PLAYING;
        if (videoCallback != null) {
            videoCallback.onPrepareDone(url);
        }
    }

    public void onVideoPause() {
        // Only a playing player pauses; from normal or paused the call changes nothing.
        if (currentState == STATE_PLAYING) {
            currentState = STATE_PAUSE;
        }
    }

    public int getCurrentState() {
        return currentState;
    }

    /** Stops playback and gives up playback ownership. */
    public void release() {
        // If another player has registered since, its listener stays and this player drops only
        // its own. The state is reset either way.
        if (VideoHelper.getInstance().getListener() == releaseListener) {
            VideoHelper.getInstance().setListener(null);
        }
        currentState = STATE_NORMAL;
    }

    /**
     * Reached through releaseListener when VideoHelper calls it; it only resets the state and
     * sends no callback.
     */
    private void onReleased() {
        currentState = STATE_NORMAL;
    }
}
