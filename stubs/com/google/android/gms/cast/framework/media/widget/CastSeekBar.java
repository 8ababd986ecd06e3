package com.google.android.gms.cast.framework.media.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the Google Cast framework's seek bar (Google Maven only, not served here), written
 * from app/seekbar: a plain view; no cast device is reached.
 */
public class CastSeekBar extends View {

    public CastSeekBar(Context context) {
        super(context);
    }

    public CastSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
