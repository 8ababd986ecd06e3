/*
 * Shows the chat lobby. onCreate wires the back button and the RecyclerView, then asks
 * ChatRoomPresenter to load the rooms, and the presenter answers through showChatRooms.
 * showChatRooms rebuilds the rooms list and gives it to the adapter. A tap's position indexes that
 * same list, so the list and the adapter's data must stay in step. roomsOf and openRoom are static
 * and use no screen state.
 */
package com.alpha.common.ui.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alpha.book.databinding.ActivityChatMoreRoomBinding;
import com.alpha.common.ui.fragment.chat.ChatRoomPresenter;
import com.alpha.origin.entity.chat.ChatRoom;
import com.alpha.origin.entity.chat.ChatRoomList;

import java.util.ArrayList;
import java.util.List;

import app.adapter.RoomAdapter2;
import app.base.BaseActivity;
import mvp.PresenterView;

/**
 * The chat room list (the chat lobby): the server's chat rooms, the open rooms first and then the
 * system rooms. Its presenter also brings the rooms saved on this device in line with the list. A
 * tap opens the room in ChatRoomActivity.
 */
public class ChatMoreRoomActivity extends BaseActivity implements PresenterView {

    /**
     * Holds the rooms in the order shown, and taps index into it. It is only rebuilt whole, in
     * showChatRooms.
     */
    private final List<ChatRoom> rooms = new ArrayList<>();
    private ActivityChatMoreRoomBinding binding;
    private RoomAdapter2 adapter;
    private ChatRoomPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityChatMoreRoomBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.backButton.setOnClickListener(v -> finish());
        // Starts with no data. Rooms arrive through showChatRooms.
        adapter = new RoomAdapter2(null);
        adapter.setClickListener(this::openRoom);
        binding.roomList.setLayoutManager(new LinearLayoutManager(this));
        binding.roomList.setAdapter(adapter);
        presenter = new ChatRoomPresenter(this, this);
        presenter.loadChatRooms();
    }

    @Override
    public void showChatRooms(ChatRoomList data) {
        // Cleared and refilled in place because the field is final, then given to the adapter
        // again.
        rooms.clear();
        rooms.addAll(roomsOf(data));
        adapter.setData(rooms);
    }

    /** The list's rooms in the order they are shown: the open rooms, then the system rooms. */
    public static List<ChatRoom> roomsOf(ChatRoomList data) {
        List<ChatRoom> rooms = new ArrayList<>();
        // Either group may be null and then adds nothing. A list with neither group gives an empty
        // lobby.
        if (data.getChatRooms() != null) {
            rooms.addAll(data.getChatRooms());
        }
        if (data.getSystemChatRooms() != null) {
            rooms.addAll(data.getSystemChatRooms());
        }
        return rooms;
    }

    private void openRoom(int position) {
        openRoom(this, rooms.get(position));
    }

    /** Opens a room of the server's list in ChatRoomActivity. */
    public static void openRoom(Context context, ChatRoom room) {
        Intent intent = new Intent(context, ChatRoomActivity.class);
        // Passes the server room id, the IM room id, the name, the password and the whole room.
        // ChatRoomActivity saves that room on this device once it is entered.
        intent.putExtra("roomId", room.getRoomId());
        intent.putExtra("targetId", room.getRyChatRoomId());
        intent.putExtra("name", room.getRoomName());
        intent.putExtra("password", room.getRoomPassword());
        intent.putExtra("room", room);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // The presenter gets its onDestroy before the base class's.
        presenter.onDestroy();
        super.onDestroy();
    }
}
