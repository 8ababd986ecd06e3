package app.chat.storage;

import rx.RxCompletable;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import rx.RxSingle;

@Dao
public interface ChatRoomDao {

    /**
     * A row that conflicts with an existing one replaces it, so re-inserting a room overwrites it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    RxCompletable insertRooms(List<ChatRoomItem> items);

    /**
     * Returns at most 20 rooms of one envelope type, newest enter_time first.
     */
    @Query("SELECT * FROM chat_rooms WHERE envelope_type = :chatRoomType ORDER BY enter_time DESC LIMIT 20")
    RxSingle<List<ChatRoomItem>> queryRoomsByEnvelopeType(String chatRoomType);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    RxCompletable insertRoom(ChatRoomItem... list);

    @Delete
    RxCompletable deleteRooms(List<ChatRoomItem> items);
}
