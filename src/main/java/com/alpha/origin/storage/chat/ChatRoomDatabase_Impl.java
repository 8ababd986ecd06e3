/*
 * Tells Room how to open chat_room.db. createOpenDelegate creates or drops the one table and
 * starts change tracking on each open, and createInvalidationTracker names that table for
 * observers. chatRoomDao builds the DAO once per database object. Table and column names here must
 * match the SQL in ChatRoomDaoImpl, since the schema is not checked at open.
 */
package com.alpha.origin.storage.chat;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import app.chat.storage.ChatRoomDao;
import app.chat.storage.ChatRoomDaoImpl;

/**
 * The implementation Room's builder looks up by name (ChatRoomDatabase + "_Impl"), written by
 * hand in the shape Room's code generator gives it: it creates the chat_rooms table with the
 * columns ChatRoomDaoImpl binds and hands out that DAO.
 */
public final class ChatRoomDatabase_Impl extends ChatRoomDatabase {

    private volatile ChatRoomDao chatRoomDao;

    @NonNull
    @Override
    protected RoomOpenDelegate createOpenDelegate() {
        // Version 1 must equal the @Database version; the two strings are the identity Room stores
        // in the file, and a stored identity that differs at the same version stops the open.
        return new RoomOpenDelegate(1, "chat_rooms_v1", "chat_rooms_v1") {
            @Override
            public void createAllTables(@NonNull SQLiteConnection connection) {
                // IF NOT EXISTS makes a repeated create harmless; primitive fields map to NOT NULL
                // columns, and room_id is the only key, so there is one row per room.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `chat_rooms` (`room_id` TEXT, `room_name` TEXT,"
                        + " `room_type` TEXT, `room_desc` TEXT, `room_icon` TEXT, `chat_icon` TEXT, `rong_chat_id` TEXT,"
                        + " `open_level` TEXT, `password_level` TEXT, `ban_level` TEXT, `type` TEXT,"
                        + " `online_amount` INTEGER NOT NULL, `room_password` TEXT, `ban_speak_time` TEXT, `room_no` TEXT,"
                        + " `forbid_private` TEXT, `sys_message` TEXT, `quick_dialog` TEXT, `enter_time` INTEGER NOT NULL,"
                        + " `envelope_type` TEXT, `envelope_type_name` TEXT, `envelope_type_icon` TEXT,"
                        + " `min_money` REAL NOT NULL, `max_money` REAL NOT NULL, `min_number` INTEGER NOT NULL,"
                        + " `max_number` INTEGER NOT NULL, `user_send_flag` TEXT, `mute` TEXT, PRIMARY KEY(`room_id`))");
            }

            @Override
            public void dropAllTables(@NonNull SQLiteConnection connection) {
                // Room calls this for a destructive rebuild; every stored room is lost.
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `chat_rooms`");
            }

            @Override
            public void onCreate(@NonNull SQLiteConnection connection) {
            }

            @Override
            public void onOpen(@NonNull SQLiteConnection connection) {
                // Starts watching chat_rooms so observers of DAO queries hear of changes.
                internalInitInvalidationTracker(connection);
            }

            @Override
            public void onPreMigrate(@NonNull SQLiteConnection connection) {
                // Drops Room's full-text sync triggers before a migration, as Room's generated
                // delegates do.
                DBUtil.dropFtsSyncTriggers(connection);
            }

            @Override
            public void onPostMigrate(@NonNull SQLiteConnection connection) {
            }

            @NonNull
            @Override
            public RoomOpenDelegate.ValidationResult onValidateSchema(@NonNull SQLiteConnection connection) {
                // Every schema passes, so the columns of an existing file are never compared with
                // those above.
                return new RoomOpenDelegate.ValidationResult(true, null);
            }
        };
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Must name the same table as createAllTables, or changes to it go unnoticed.
        return new InvalidationTracker(this, "chat_rooms");
    }

    @Override
    public void clearAllTables() {
        // false: the table has no foreign keys to defer.
        performClear(false, "chat_rooms");
    }

    @Override
    public ChatRoomDao chatRoomDao() {
        // Checked again under the lock so two threads never build two DAOs.
        if (chatRoomDao == null) {
            synchronized (this) {
                if (chatRoomDao == null) {
                    chatRoomDao = new ChatRoomDaoImpl(this);
                }
            }
        }
        return chatRoomDao;
    }
}
