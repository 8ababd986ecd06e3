/*
 * Sets the agreement title and inflates the agreement layout through view binding; the screen
 * holds no state and makes no request.
 */
package com.alpha.common.ui.activity.register;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alpha.book.R;
import com.alpha.book.databinding.ActivityAgreementBinding;

import app.base.BaseActivity;

/** The user agreement the register forms link to. */
public class AgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.agreement_title);
        setContentView(ActivityAgreementBinding.inflate(getLayoutInflater()).getRoot());
    }
}
