/*
 * Opens the share dialog straight away, either with the rooms passed in the "data" extra or, when
 * none are passed, with the chat rooms loaded by RoomListPresenter. The dialog is expected to call
 * onShareCompleted, which reports RESULT_OK to the caller and closes this screen.
 */
package com.alpha.common.ui.activity.lotteryOrder;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alpha.origin.entity.chat.ChatRoom;
import com.alpha.origin.entity.chat.ChatRoomList;

import java.util.ArrayList;

import app.base.BaseActivity;
import app.lottery.order.LotteryOrderShareDialog;
import mvp.RoomListPresenter;

/**
 * Shares bets to chat rooms: opens LotteryOrderShareDialog with the rooms and amounts of its
 * extras (the dialog's own argument keys), or with the chat rooms when no rooms are given, and
 * returns RESULT_OK once the share has gone through.
 */
public class LotteryOrderMultiShareActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a first start; after recreation the fragment manager restores the dialog itself,
        // so showing it again would stack a second one.
        if (savedInstanceState == null) {
            // Missing extras become an empty bundle, so every key below reads as null, zero or
            // false.
            Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
            ArrayList<ChatRoom> rooms = extras.getParcelableArrayList("data");
            if (rooms != null) {
                share(extras, rooms);
            } else {
                loadRooms(extras);
            }
        }
    }

    private void share(Bundle extras, ArrayList<ChatRoom> rooms) {
        LotteryOrderShareDialog.newInstance(extras.getInt("count"), rooms, extras.getString("begin"),
                        extras.getString("end"), extras.getBoolean("type"), extras.getString("id"))
                .show(getSupportFragmentManager(), "share");
    }

    /** The server's chat rooms, as the chat room list loads them. */
    private void loadRooms(Bundle extras) {
        // A null result or a null room list shares to an empty room list rather than failing.
        new RoomListPresenter(this, data -> share(extras, data == null || data.getChatRooms() == null
                ? new ArrayList<>() : new ArrayList<>(data.getChatRooms()))) {
            @Override
            public void onChatRoomsLoaded(ChatRoomList data) {
            }
        }.loadChatRooms();
    }

    public void onShareCompleted() {
        setResult(Activity.RESULT_OK);
        finish();
    }
}
