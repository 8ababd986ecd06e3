/*
 * Forwards each call unchanged to a ChatRoomDao, so transactions and lazy execution behave as in
 * the DAO. Only loadRooms adds something: a fixed envelope type.
 */
package app.chat.storage;

import io.reactivex.rxjava3.core.Single;

import io.reactivex.rxjava3.core.Completable;

import java.util.List;

public class ChatRoomRepositoryImpl implements ChatRoomRepository{

    private final ChatRoomDao dao;

    public ChatRoomRepositoryImpl(ChatRoomDao dao) {
        this.dao = dao;
    }

    @Override
    public Completable insertRooms(List<ChatRoomItem> items) {
        return dao.insertRooms(items);
    }

    @Override
    public Completable insertRoom(ChatRoomItem... list) {
        return dao.insertRoom(list);
    }

    @Override
    public Single<List<ChatRoomItem>> loadRooms() {
        // Loads only rooms whose envelope_type is exactly the text "-1", at most 20 of them,
        // largest enter_time first.
        return dao.queryRoomsByEnvelopeType("-1");
    }

    @Override
    public Completable deleteRooms(List<ChatRoomItem> items) {
        return dao.deleteRooms(items);
    }
}
