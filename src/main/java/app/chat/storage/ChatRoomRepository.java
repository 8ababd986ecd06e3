/*
 * Contract for storing, loading and deleting chat rooms as RxJava sources; loadRooms takes no
 * filter, so implementations choose which rooms it selects.
 */
package app.chat.storage;

import io.reactivex.rxjava3.core.Single;

import io.reactivex.rxjava3.core.Completable;

import java.util.List;

public interface ChatRoomRepository {

    Completable insertRooms(List<ChatRoomItem> items);

    Completable insertRoom(ChatRoomItem... list);

    Single<List<ChatRoomItem>> loadRooms();

    Completable deleteRooms(List<ChatRoomItem> items);
}
