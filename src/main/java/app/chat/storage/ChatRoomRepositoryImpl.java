package app.chat.storage;

import rx.RxSingle;

import rx.RxCompletable;

import java.util.List;

public class ChatRoomRepositoryImpl implements ChatRoomRepository{

    /**
     * Every call is passed straight to the DAO, so the DAO's conflict, limit and transaction rules
     * apply unchanged.
     */
    private final ChatRoomDao dao;

    public ChatRoomRepositoryImpl(ChatRoomDao dao) {
        this.dao = dao;
    }

    @Override
    public RxCompletable insertRooms(List<ChatRoomItem> items) {
        return dao.insertRooms(items);
    }

    @Override
    public RxCompletable insertRoom(ChatRoomItem... list) {
        return dao.insertRoom(list);
    }

    @Override
    public RxSingle<List<ChatRoomItem>> loadRooms() {
        // Loads only rooms whose envelope_type is exactly "-1", at most the 20 with the latest
        // enter_time.
        return dao.queryRoomsByEnvelopeType("-1");
    }

    @Override
    public RxCompletable deleteRooms(List<ChatRoomItem> items) {
        return dao.deleteRooms(items);
    }
}
