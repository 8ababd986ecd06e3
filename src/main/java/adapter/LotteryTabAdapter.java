/*
 * Adds one setter that hands an ItemClickListener to PlayOptionAdapter's setListener; tabs,
 * selection and tap reporting are all inherited.
 */
package adapter;

import app.adapter.PlayOptionAdapter;

import listener.ItemClickListener;

/**
 * The play-group tabs of the bet screen's play popup, four to a row: each tab shows the group's
 * name, the selected group is marked and a tap reports its position, as in the group strip's
 * PlayOptionAdapter.
 */
public class LotteryTabAdapter extends PlayOptionAdapter {

    public void setOnItemClickListener(ItemClickListener listener) {
        setListener(listener);
    }
}
