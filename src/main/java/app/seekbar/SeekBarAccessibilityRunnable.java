/*
 * Runnable that, when run, makes the given cast seek bar send accessibility event type 4, so that
 * event can be posted or scheduled for later.
 */
package app.seekbar;

import com.google.android.gms.cast.framework.media.widget.CastSeekBar;

public final class SeekBarAccessibilityRunnable implements Runnable {

    public final CastSeekBar seekBar;

    public SeekBarAccessibilityRunnable(CastSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public final void run() {

        seekBar.sendAccessibilityEvent(4);
    }

}
