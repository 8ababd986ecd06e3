/*
 * Hands out one Room database per application context, rebuilding it when that context changes,
 * and exposes its single DAO through chatRoomDao.
 */
package com.alpha.origin.storage.chat;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.chat.storage.ChatRoomDao;
import app.chat.storage.ChatRoomItem;

/**
 * The local database of the chat rooms the user has entered (one table, chat_rooms). One
 * instance per process; ChatRoomRepositoryFactory wraps its DAO.
 */
@Database(entities = {ChatRoomItem.class}, version = 1, exportSchema = false)
public abstract class ChatRoomDatabase extends RoomDatabase {

    private static volatile ChatRoomDatabase instance;
    // The application context the current instance was built on, compared by identity rather than
    // equals.
    private static Context owner;

    public abstract ChatRoomDao chatRoomDao();

    public static ChatRoomDatabase getInstance(Context context) {
        // Checked once without the lock and again inside it, so concurrent first callers build
        // only one instance.
        if (instance == null || owner != context.getApplicationContext()) {
            synchronized (ChatRoomDatabase.class) {
                if (instance == null || owner != context.getApplicationContext()) {
                    owner = context.getApplicationContext();
                    // No migrations or fallback are added, so raising the schema version needs one
                    // added here.
                    instance = Room.databaseBuilder(owner, ChatRoomDatabase.class, "chat_room.db")
                            .build();
                }
            }
        }
        return instance;
    }
}
