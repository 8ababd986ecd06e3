/*
 * Opens home.db for Room. createOpenDelegate creates or drops the three tables and starts change
 * tracking on each open, and createInvalidationTracker and clearAllTables name the same three
 * tables. getHomeDao builds the DAO once per database object. A new table must be added in all
 * four places.
 */
package com.alpha.origin.storage.home;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import app.home.store.HomeDao;
import app.home.store.HomeDaoImpl;

/**
 * The implementation Room's builder looks up by name (HomeDatabase + "_Impl"), in the shape Room's
 * code generator gives it: it creates the three tables with the columns HomeDaoImpl binds and
 * hands out that DAO.
 */
public final class HomeDatabase_Impl extends HomeDatabase {

    private volatile HomeDao homeDao;

    @NonNull
    @Override
    protected RoomOpenDelegate createOpenDelegate() {
        // Version 1 matches the @Database version; the strings are the identity Room stores in the
        // file, and a different stored identity at that version stops the open.
        return new RoomOpenDelegate(1, "home_v1", "home_v1") {
            @Override
            public void createAllTables(@NonNull SQLiteConnection connection) {
                // home_index keeps its lists in TEXT columns, the form the JSON list converters
                // write, with time and language beside them; id is an integer key, so there is one
                // row per id.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `home_index` (`id` INTEGER NOT NULL, `banner` TEXT,"
                        + " `lottery` TEXT, `prize` TEXT, `platforms` TEXT, `time` INTEGER NOT NULL, `language` TEXT,"
                        + " PRIMARY KEY(`id`))");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `notice` (`id` TEXT NOT NULL, `list` TEXT,"
                        + " `total` INTEGER NOT NULL, `time` INTEGER NOT NULL, `language` TEXT, PRIMARY KEY(`id`))");
                // system_config is keyed by key_id, so saving a key again meets the existing row;
                // language is stored per row.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `system_config` (`key_id` TEXT, `value` TEXT,"
                        + " `remark` TEXT, `language` TEXT, PRIMARY KEY(`key_id`))");
            }

            @Override
            public void dropAllTables(@NonNull SQLiteConnection connection) {
                // Every cached row is lost when Room rebuilds the database.
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `home_index`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `notice`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `system_config`");
            }

            @Override
            public void onCreate(@NonNull SQLiteConnection connection) {
            }

            @Override
            public void onOpen(@NonNull SQLiteConnection connection) {
                // Starts change tracking for the three tables on each open.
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
                // Every schema passes; an existing file's columns are never compared with those
                // above.
                return new RoomOpenDelegate.ValidationResult(true, null);
            }
        };
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Observers hear only of changes to the tables named here.
        return new InvalidationTracker(this, "home_index", "notice", "system_config");
    }

    @Override
    public void clearAllTables() {
        // false: none of the tables declares foreign keys.
        performClear(false, "home_index", "notice", "system_config");
    }

    @Override
    public HomeDao getHomeDao() {
        // Rechecked under the lock, so only one DAO is built per database object.
        if (homeDao == null) {
            synchronized (this) {
                if (homeDao == null) {
                    homeDao = new HomeDaoImpl(this);
                }
            }
        }
        return homeDao;
    }
}
