/*
 * Adds only a second name for the row listener: setOnCardClickListener hands the listener to
 * setOnItemSelectedListener, which reports the tapped row's position.
 */
package app.adapter;

import listener.ItemClickListener;

/**
 * The card-key channels, one row per channel as in the account picker. A tap tells the listener
 * the row's position (the screen then opens the channel's card shop).
 */
public class RechargeCardAdapter extends AccountPickerAdapter {

    public void setOnCardClickListener(ItemClickListener listener) {
        setOnItemSelectedListener(listener);
    }
}
