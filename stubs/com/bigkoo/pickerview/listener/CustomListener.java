package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Part of the stand-in for the bigkoo picker library (not served by any registry), written from
 * the app's callers: gets the app's own title-bar layout once it is inflated, to style it and wire
 * its buttons.
 */
public interface CustomListener {
    void customLayout(View v);
}
