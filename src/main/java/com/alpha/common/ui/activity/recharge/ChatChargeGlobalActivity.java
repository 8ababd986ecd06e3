/*
 * Hosts the recharge screen: onCreate puts RechargeFragment into fragmentContainer on a pad, as
 * DeviceUtils2.isPad reports, and RechargeFragment2 otherwise, keeping it in currentFragment. The
 * toolbar back button, onBackPressed and a registered OnBackPressedCallback each ask that fragment
 * whether a charge has begun, through isChargeStarted or isChargeClicked depending on its type.
 * When it has, they post RefreshEvent(0) on the default EventBus before finishing. The record
 * button opens RechargeRecordActivity.
 */
package com.alpha.common.ui.activity.recharge;

import com.alpha.book.R;

import app.base.BaseActivity;

import app.recharge.RechargeFragment;
import app.recharge.RechargeFragment2;

import com.alpha.book.databinding.ChatChargeBinding;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alpha.common.ui.activity.personalCenter.recharge.RechargeRecordActivity;

import event.RefreshEvent;

import org.greenrobot.eventbus.EventBus;

import util.DeviceUtils2;

public class ChatChargeGlobalActivity extends BaseActivity implements View.OnClickListener {

    private ChatChargeBinding binding;
    /**
     * Set once in onCreate; every back path tests its concrete type to choose which fragment
     * method to ask.
     */
    private Fragment currentFragment;

    @Override
    public void onBackPressed() {
        // A started charge posts the refresh event and returns early, skipping
        // super.onBackPressed; otherwise the base handling runs and the activity is then finished.
        if (currentFragment instanceof RechargeFragment) {
            if (((RechargeFragment) currentFragment).isChargeStarted()) {
                EventBus.getDefault().post(new RefreshEvent(0));
                this.finish();
                return;
            }
        } else if (currentFragment instanceof RechargeFragment2) {
            if (((RechargeFragment2) currentFragment).isChargeClicked()) {
                EventBus.getDefault().post(new RefreshEvent(0));
                this.finish();
                return;
            }
        }
        super.onBackPressed();
        this.finish();
    }

    @Override
    public void onClick(View view) {
        // Whether or not a charge was flagged, the back button ends at finish; the flag only
        // decides whether RefreshEvent(0) is posted first.
        if (view.getId() == this.binding.backButton.getId()) {
            if (currentFragment instanceof RechargeFragment) {
                if (((RechargeFragment) currentFragment).isChargeStarted()) {
                    EventBus.getDefault().post(new RefreshEvent(0));
                    this.finish();
                }
            } else if (currentFragment instanceof RechargeFragment2) {
                if (((RechargeFragment2) currentFragment).isChargeClicked()) {
                    EventBus.getDefault().post(new RefreshEvent(0));
                    this.finish();
                }
            }

            this.finish();
        } else if (view.getId() == this.binding.recordButton.getId()) {
            this.startActivity(RechargeRecordActivity.class);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = ChatChargeBinding.inflate(this.getLayoutInflater());
        setContentView(this.binding.getRoot());

        this.binding.backButton.setOnClickListener(this);
        this.binding.recordButton.setOnClickListener(this);

        if (DeviceUtils2.isPad(this)) {
            this.currentFragment = new RechargeFragment();
        } else {
            this.currentFragment = new RechargeFragment2();
        }

        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment the container already holds, such as one restored
        // after recreation, so the one shown is the instance currentFragment points to.
        ft.replace(R.id.fragmentContainer, this.currentFragment);
        ft.commit();

        // Enabled from the start and tied to this activity's lifecycle by addCallback, so it is
        // removed on destroy; it finishes only after posting the refresh event for a flagged
        // charge and otherwise does nothing.
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (currentFragment instanceof RechargeFragment) {
                    if (((RechargeFragment) currentFragment).isChargeStarted()) {
                        EventBus.getDefault().post(new RefreshEvent(0));
                        ChatChargeGlobalActivity.this.finish();
                    }
                } else if (currentFragment instanceof RechargeFragment2) {
                    if (((RechargeFragment2) currentFragment).isChargeClicked()) {
                        EventBus.getDefault().post(new RefreshEvent(0));
                        ChatChargeGlobalActivity.this.finish();
                    }
                }
            }
        };
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
