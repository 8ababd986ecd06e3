/*
 * Each setter forwards one call to BettingAdapter under the bet grid's name for it; no state is
 * kept here.
 */
package app.adapter;

import android.content.Context;

import listener.ItemClickListener;

/**
 * The ball grid under the names the bet grid calls its settings by.
 */
public class BallAdapter extends BettingAdapter {

    public BallAdapter(Context context) {
        super(context);
    }

    /** A group that is always chosen whole only reports taps. */
    public void setChooseAll(boolean chooseAll) {
        setReadOnly(chooseAll);
    }

    /**
     * showRate turns on BettingAdapter's odds display.
     */
    public void setShowRate(boolean showRate) {
        setShowOdds(showRate);
    }

    /**
     * checkLimit becomes BettingAdapter's maximum selection.
     */
    public void setCheckLimit(int checkLimit) {
        setMaxSelect(checkLimit);
    }

    public void setListener(ItemClickListener listener) {
        setItemClickListener(listener);
    }
}
