/*
 * Lists every AppUtils.ThemeColor value in a scrolling column, each row with its name and icon,
 * and marks the row of the theme AppUtils reports as current. Tapping a row stores that theme's id
 * through AppUtils and finishes without setting a result code.
 */
package com.alpha.common.ui.activity.personalCenter.setting;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alpha.book.R;

import app.base.BaseActivity;
import app.captcha.AppUtils;

/** Preferences: the app's colour theme; a tap saves the theme and closes the screen. */
public class PreferencesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.preferences_title);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels; at a density of 3.0 that is 48 px of padding on each side.
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        AppUtils.ThemeColor current = AppUtils.getCurrentTheme(this);
        for (AppUtils.ThemeColor theme : AppUtils.ThemeColor.values()) {
            TextView row = new TextView(this);
            row.setPadding(padding, padding, padding, padding);
            row.setText(theme.getNameRes());
            row.setCompoundDrawablesWithIntrinsicBounds(theme.getIconRes(), 0, 0, 0);
            // Enum constants can be compared by identity, so only the current theme's row is
            // marked selected.
            row.setSelected(theme == current);
            row.setOnClickListener(v -> {
                // Each lambda captures its own loop constant, so every row saves its own theme id
                // before the screen closes.
                AppUtils.saveThemeColor(this, theme.getId());
                finish();
            });
            list.addView(row);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }
}
