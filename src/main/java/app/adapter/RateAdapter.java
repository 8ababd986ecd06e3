/*
 * Renames three option-grid settings for the bet grid. Each setter passes its value straight to
 * the matching OptionAdapter setter and keeps nothing itself.
 */
package app.adapter;

import android.content.Context;

/**
 * The option grid (name and odds cells) under the names the bet grid calls its settings by.
 */
public class RateAdapter extends OptionAdapter {

    public RateAdapter(Context context) {
        super(context);
    }

    /** A group that is always chosen whole takes no single taps. */
    public void setChooseAll(boolean chooseAll) {
        setSelectionLocked(chooseAll);
    }

    public void setShowRate(boolean showRate) {
        setShowOdds(showRate);
    }

    public void setCheckLimit(int checkLimit) {
        setMaxSelect(checkLimit);
    }
}
