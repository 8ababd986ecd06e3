package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Part of the stand-in for the bigkoo picker library (not served by any registry), written from
 * the app's callers: told the chosen time on confirm.
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
