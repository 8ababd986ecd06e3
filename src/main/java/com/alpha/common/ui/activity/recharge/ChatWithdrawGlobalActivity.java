/*
 * Hosts the withdraw screen, putting WithdrawFragment into fragmentContainer on a pad and
 * WithdrawFragment2 otherwise, and routes results from activities it started back into that
 * fragment. Results with request code 1, 3 or 101 make the fragment reload its data and then post
 * AddBankEvent on the default EventBus. Code 2 calls the fragment's openBindDigiccy. The back
 * button only finishes the activity.
 */
package com.alpha.common.ui.activity.recharge;

import com.alpha.book.R;

import app.base.BaseActivity;

import app.recharge.WithdrawFragment;
import app.recharge.WithdrawFragment2;

import com.alpha.book.databinding.ChatWithdrawBinding;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import event.AddBankEvent;

import org.greenrobot.eventbus.EventBus;

import util.DeviceUtils2;

public class ChatWithdrawGlobalActivity extends BaseActivity implements View.OnClickListener {

    private Fragment currentFragment;
    private ChatWithdrawBinding binding;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are acted on, and request codes not listed below are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // these requests all reload the fragment's data
            case 1:
            case 3:
            case 101:
                if (null != currentFragment) {
                    // The cast repeats the isPad check from onCreate, so it matches the fragment
                    // created there only as long as isPad gives the same answer for this activity.
                    if (DeviceUtils2.isPad(this)) {
                        ((WithdrawFragment) currentFragment).loadData();
                    } else {
                        ((WithdrawFragment2) currentFragment).loadData();
                    }

                    // AddBankEvent goes out only when there was a fragment to reload.
                    EventBus.getDefault().post(new AddBankEvent());
                }
                break;
            case 2:
                if (null != currentFragment) {
                    if (DeviceUtils2.isPad(this)) {
                        ((WithdrawFragment) currentFragment).openBindDigiccy();
                    } else {
                        ((WithdrawFragment2) currentFragment).openBindDigiccy();
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();

        if (id == this.binding.backButton.getId()) {
            this.finish();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.binding = ChatWithdrawBinding.inflate(this.getLayoutInflater());
        setContentView(this.binding.getRoot());
        this.binding.backButton.setOnClickListener(this);

        if (DeviceUtils2.isPad(this)) {
            this.currentFragment = new WithdrawFragment();
        } else {
            this.currentFragment = new WithdrawFragment2(true);
        }

        // replace removes any fragment already in the container, so currentFragment is the one
        // shown and the one onActivityResult casts.
        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragmentContainer, this.currentFragment);
        ft.commit();
    }

}
