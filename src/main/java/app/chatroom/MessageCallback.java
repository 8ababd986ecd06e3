/*
 * Callback for joining an IM chat room: on success it marks the join in ImManager and passes the
 * room user info to the presenter's view if one is attached; on failure it shows an error toast
 * ending with the error code value.
 */
package app.chatroom;

import com.alpha.book.R;

import im.ImManager;

import com.alpha.origin.entity.chat.RoomUserInfo;

import io.rong.imlib.RongIMClient;

import util.ToastUtils;

class MessageCallback extends RongIMClient.OperationCallback {

    final ChatRoomPresenter presenter;
    final RoomUserInfo info;

    MessageCallback(ChatRoomPresenter presenter, RoomUserInfo info) {
        super();
        this.presenter = presenter;
        this.info = info;
    }

    @Override
    public void onSuccess() {
        ImManager.getInstance().markJoined();
        // getView returns null after the presenter's onDestroy.
        if (ChatRoomPresenter.getView(presenter) != null) {
            ChatRoomPresenter.getView(presenter).onChatRoomJoined(info);
        }
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        ToastUtils.showText(ChatRoomPresenter.getContext(presenter).getString(R.string.se_message_chat_room_err) + errorCode.getValue(), ChatRoomPresenter.getContext(presenter));
    }
}
