/*
 * Builds a room chat fragment from its arguments and sits between the room's incoming messages and
 * a RoomListener that the host screen sets. Join notices received on the main thread go to the
 * listener and are kept out of the inherited message handling, while every other event goes on to
 * RecallMessageChatFragment. On each start the room notice stored in the arguments is handed to
 * the listener, and a grabbed envelope becomes a formatted hint line. The listener must be set
 * before onStart for the notice to reach it.
 */
package com.alpha.common.ui.fragment.chat;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.alpha.book.R;
import com.alpha.expansion.iMlib.message.ChatRoomJoinMessage;

import io.rong.imkit.model.Event;

/**
 * The chat of a red-envelope war room: the room's conversation, which tells its listener who
 * entered the room instead of listing those notices, and a line when this member took a share.
 */
public class ChatRoomFragment extends RecallMessageChatFragment {

    /** Told what the room's chat shows outside the message list. */
    public interface RoomListener {

        void onChatMessage(ChatRoomJoinMessage message);

        void onHintUpdated(SpannableStringBuilder ssb);

        void onRefreshStart();

        void onRefreshEnd();

        void onRoomNotice(String notice);
    }

    /**
     * Null until the host sets it; every call through it is guarded, so events that arrive before
     * then are dropped.
     */
    private RoomListener roomListener;

    /**
     * Packs every room setting into the argument Bundle, so the settings survive the fragment
     * being recreated; within this class only notice is read back, in onStart.
     */
    public static ChatRoomFragment newInstance(String targetId, String chatId, String banLevel,
                                               String roomName, boolean banker, boolean envelopeRoom,
                                               String roomType, boolean showBet, String lotteryCode,
                                               String speechMode, boolean showEnvelope, String notice) {
        Bundle args = new Bundle();
        args.putString("targetId", targetId);
        args.putString("chatId", chatId);
        args.putString("banLevel", banLevel);
        args.putString("roomName", roomName);
        args.putBoolean("banker", banker);
        args.putBoolean("envelopeRoom", envelopeRoom);
        args.putString("roomType", roomType);
        args.putBoolean("showBet", showBet);
        args.putString("lotteryCode", lotteryCode);
        args.putString("speechMode", speechMode);
        args.putBoolean("showEnvelope", showEnvelope);
        args.putString("notice", notice);
        ChatRoomFragment fragment = new ChatRoomFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setRoomListener(RoomListener roomListener) {
        this.roomListener = roomListener;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getArguments is null when the fragment was made without newInstance, so the notice is
        // then null and nothing is sent.
        String notice = getArguments() == null ? null : getArguments().getString("notice");
        // This runs on every start, so a fragment that stops and starts again hands the same
        // notice to the listener again.
        if (roomListener != null && !TextUtils.isEmpty(notice)) {
            roomListener.onRoomNotice(notice);
        }
    }

    @Override
    public void onEventMainThread(Event.OnReceiveMessageEvent event) {
        if (event.getMessage().getContent() instanceof ChatRoomJoinMessage) {
            if (roomListener != null) {
                roomListener.onChatMessage((ChatRoomJoinMessage) event.getMessage().getContent());
            }
            // Returning here also covers a null listener, so a join notice never reaches
            // super.onEventMainThread.
            return;
        }
        super.onEventMainThread(event);
    }

    /** This member took a share of the envelope: the listener gets the line to show. */
    public void onEnvelopeGrabbed(String envelopeId, String amount) {
        // isAdded guards getString, which needs an attached fragment; the amount is formatted into
        // hb_grabbed_format.
        if (roomListener != null && isAdded()) {
            roomListener.onHintUpdated(new SpannableStringBuilder(getString(R.string.hb_grabbed_format, amount)));
        }
    }
}
