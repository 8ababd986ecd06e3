/*
 * Hosts HomeMyQRCodeFragment as the whole content of the page, with no layout of its own.
 */
package com.alpha.common.ui.activity.agentCenter.qrCode;

import android.os.Bundle;

import app.base.BaseActivity;

import com.alpha.common.ui.fragment.qrCode.HomeMyQRCodeFragment;

/** The user's invite QR codes, to show, switch, save and share: HomeMyQRCodeFragment on a page of its own. */
public class MyQRCodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs only on first creation. After a recreation the fragment manager brings the
        // fragment back itself, and replacing it again would make a new one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new HomeMyQRCodeFragment())
                    .commit();
        }
    }
}
