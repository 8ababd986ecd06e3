/*
 * Declares the chat_rooms operations as RxJava sources: a list insert and a varargs insert that
 * both replace conflicting rows, deletion of given items, and a newest-first lookup by envelope
 * type.
 */
package app.chat.storage;

import io.reactivex.rxjava3.core.Completable;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import io.reactivex.rxjava3.core.Single;

@Dao
public interface ChatRoomDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insertRooms(List<ChatRoomItem> items);

    /**
     * Caps results at 20 rows, ordered by enter_time from largest to smallest.
     */
    @Query("SELECT * FROM chat_rooms WHERE envelope_type = :chatRoomType ORDER BY enter_time DESC LIMIT 20")
    Single<List<ChatRoomItem>> queryRoomsByEnvelopeType(String chatRoomType);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insertRoom(ChatRoomItem... list);

    @Delete
    Completable deleteRooms(List<ChatRoomItem> items);
}
