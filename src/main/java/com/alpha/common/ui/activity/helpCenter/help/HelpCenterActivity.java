/*
 * Shows the help-centre list by placing a HelpCenterFragment in the activity's content view.
 */
package com.alpha.common.ui.activity.helpCenter.help;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import helpcenter.HelpCenterFragment;

/** The help centre as a screen of its own: the help-centre essay list page. */
public class HelpCenterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh start adds the page. After recreation the fragment manager restores the
        // existing one, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new HelpCenterFragment())
                    .commit();
        }
    }
}
