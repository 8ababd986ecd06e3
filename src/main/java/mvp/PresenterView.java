/*
 * Receives the chat room list once RoomListPresenter has loaded it.
 */
package mvp;

import com.alpha.origin.entity.chat.ChatRoomList;

/** A screen that shows the chat room list a RoomListPresenter loads. */
public interface PresenterView {

    void showChatRooms(ChatRoomList data);
}
