/*
 * Builds a centred vertical column in code that holds the app name above a version line; it makes
 * no request and saves nothing.
 */
package com.alpha.common.ui.activity.personalCenter.setting;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alpha.book.R;

import java.util.Locale;

import app.base.BaseActivity;
import app.captcha.AppUtils;

/** About us: the app's name and version. */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.about_us_title);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        TextView name = new TextView(this);
        name.setText(R.string.app_name);
        TextView version = new TextView(this);
        // The version line is the prefix resource followed directly by AppUtils' version name,
        // with no separator added. The fixed locale only governs how the two %s values are
        // formatted.
        version.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s", getString(R.string.version_prefix), AppUtils.getVersionName(this)));
        content.addView(name);
        content.addView(version);
        setContentView(content);
    }
}
