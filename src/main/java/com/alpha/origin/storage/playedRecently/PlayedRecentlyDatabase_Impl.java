/*
 * Supplies the concrete database that Room creates: an open delegate that creates or drops the
 * single played_recently table, an invalidation tracker over that table, and one lazily built DAO
 * per database. Room calls the delegate's hooks while it opens the file. onOpen has to start the
 * tracker so that queries observing the table are told about writes to it.
 */
package com.alpha.origin.storage.playedRecently;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import app.ixmefen.PlayedRecentlyDao;
import app.ixmefen.PlayedRecentlyDaoImpl;

/**
 * The implementation Room's builder looks up by name (PlayedRecentlyDatabase + "_Impl"), in the shape Room's
 * code generator gives it: it creates the played_recently table with the columns PlayedRecentlyDaoImpl binds and
 * hands out that DAO.
 */
public final class PlayedRecentlyDatabase_Impl extends PlayedRecentlyDatabase {

    private volatile PlayedRecentlyDao playedRecentlyDao;

    @NonNull
    @Override
    protected RoomOpenDelegate createOpenDelegate() {
        // Version 1 has to match the version in the parent class's @Database annotation.
        return new RoomOpenDelegate(1, "played_recently_v1", "played_recently_v1") {
            @Override
            public void createAllTables(@NonNull SQLiteConnection connection) {
                // favorites_id is the NOT NULL primary key, and both INTEGER time columns are NOT
                // NULL. Changing a column here needs a matching change to the binding in
                // PlayedRecentlyDaoImpl and a new database version.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `played_recently` (`favorites_id` TEXT NOT NULL,"
                        + " `parent_id` TEXT, `user_id` TEXT, `link_name` TEXT, `link` TEXT, `link_icon` TEXT, `sort` TEXT,"
                        + " `product_type` TEXT, `create_date` INTEGER NOT NULL, `played_time` INTEGER NOT NULL,"
                        + " PRIMARY KEY(`favorites_id`))");
            }

            @Override
            public void dropAllTables(@NonNull SQLiteConnection connection) {
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `played_recently`");
            }

            @Override
            public void onCreate(@NonNull SQLiteConnection connection) {
            }

            @Override
            public void onOpen(@NonNull SQLiteConnection connection) {
                internalInitInvalidationTracker(connection);
            }

            @Override
            public void onPreMigrate(@NonNull SQLiteConnection connection) {
            }

            @Override
            public void onPostMigrate(@NonNull SQLiteConnection connection) {
            }

            @NonNull
            @Override
            public RoomOpenDelegate.ValidationResult onValidateSchema(@NonNull SQLiteConnection connection) {
                // Reports the schema as valid without inspecting the table, so an existing file
                // opens whatever columns it holds.
                return new RoomOpenDelegate.ValidationResult(true, null);
            }
        };
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // played_recently is the one table in this database, so it is the one table tracked.
        return new InvalidationTracker(this, "played_recently");
    }

    @Override
    public void clearAllTables() {
        // Deletes every row of played_recently and keeps the table.
        performClear(false, "played_recently");
    }

    @Override
    public PlayedRecentlyDao getPlayedRecentlyDao() {
        // The check is repeated under the database's own lock so that concurrent callers share one
        // PlayedRecentlyDaoImpl. The volatile field makes the built instance visible to other
        // threads.
        if (playedRecentlyDao == null) {
            synchronized (this) {
                if (playedRecentlyDao == null) {
                    playedRecentlyDao = new PlayedRecentlyDaoImpl(this);
                }
            }
        }
        return playedRecentlyDao;
    }
}
