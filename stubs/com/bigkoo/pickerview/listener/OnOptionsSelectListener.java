package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Part of the stand-in for the bigkoo picker library (not served by any registry), written from
 * the app's callers: told the chosen index of each wheel (only the first is used here) on confirm.
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
