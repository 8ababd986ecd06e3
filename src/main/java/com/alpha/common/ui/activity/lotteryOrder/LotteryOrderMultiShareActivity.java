package com.alpha.common.ui.activity.lotteryOrder;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alpha.origin.entity.chat.ChatRoom;

import java.util.ArrayList;

import app.base.BaseActivity;
import app.lottery.order.LotteryOrderShareDialog;

/**
 * Shares bets to chat rooms: opens LotteryOrderShareDialog with the rooms and amounts of its
 * extras (the dialog's own argument keys), and returns RESULT_OK once the share has gone through.
 */
public class LotteryOrderMultiShareActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
            ArrayList<ChatRoom> rooms = extras.getParcelableArrayList("data");
            LotteryOrderShareDialog.newInstance(extras.getInt("count"), rooms, extras.getString("begin"),
                    extras.getString("end"), extras.getBoolean("type"), extras.getString("id"))
                    .show(getSupportFragmentManager(), "share");
        }
    }

    public void onShareCompleted() {
        setResult(Activity.RESULT_OK);
        finish();
    }
}
