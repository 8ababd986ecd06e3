package app.chat.storage;

import rx.RxSingle;

import rx.RxCompletable;

import java.util.List;

/**
 * Storage contract for chat rooms. Writes return completables and the read returns a single list.
 */
public interface ChatRoomRepository {

    RxCompletable insertRooms(List<ChatRoomItem> items);

    RxCompletable insertRoom(ChatRoomItem... list);

    RxSingle<List<ChatRoomItem>> loadRooms();

    RxCompletable deleteRooms(List<ChatRoomItem> items);
}
