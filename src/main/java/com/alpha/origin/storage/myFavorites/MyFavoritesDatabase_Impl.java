/*
 * Opens my_favorites.db for Room. createOpenDelegate creates or drops the table and starts change
 * tracking on each open, and favoritesDao builds the DAO once per database object. The table name
 * must stay the same in the delegate, the tracker and clearAllTables.
 */
package com.alpha.origin.storage.myFavorites;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import app.favorites.FavoritesDao;
import app.favorites.FavoritesDaoImpl;

/**
 * The implementation Room's builder looks up by name (MyFavoritesDatabase + "_Impl"), in the shape Room's
 * code generator gives it: it creates the my_favorites table with the columns FavoritesDaoImpl binds and
 * hands out that DAO.
 */
public final class MyFavoritesDatabase_Impl extends MyFavoritesDatabase {

    private volatile FavoritesDao favoritesDao;

    @NonNull
    @Override
    protected RoomOpenDelegate createOpenDelegate() {
        // Version 1 must match the @Database version; the identity strings are stored in the file,
        // and a differing stored identity at that version stops the open.
        return new RoomOpenDelegate(1, "my_favorites_v1", "my_favorites_v1") {
            @Override
            public void createAllTables(@NonNull SQLiteConnection connection) {
                // favorites_id is the key, so there is one row per favourite; create_date and
                // played_time are NOT NULL integers, the form that primitive numeric fields take.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `my_favorites` (`favorites_id` TEXT NOT NULL,"
                        + " `parent_id` TEXT, `user_id` TEXT, `link_name` TEXT, `link` TEXT, `link_icon` TEXT, `sort` TEXT,"
                        + " `product_type` TEXT, `create_date` INTEGER NOT NULL, `played_time` INTEGER NOT NULL,"
                        + " PRIMARY KEY(`favorites_id`))");
            }

            @Override
            public void dropAllTables(@NonNull SQLiteConnection connection) {
                // Room calls this for a destructive rebuild; every favourite is lost.
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `my_favorites`");
            }

            @Override
            public void onCreate(@NonNull SQLiteConnection connection) {
            }

            @Override
            public void onOpen(@NonNull SQLiteConnection connection) {
                // Starts tracking my_favorites so observers of DAO queries are told of changes.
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
                // Every schema passes, so an existing file's columns are never compared.
                return new RoomOpenDelegate.ValidationResult(true, null);
            }
        };
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "my_favorites");
    }

    @Override
    public void clearAllTables() {
        // false: the table has no foreign keys.
        performClear(false, "my_favorites");
    }

    @Override
    public FavoritesDao favoritesDao() {
        // Rechecked under the lock so two threads never build two DAOs.
        if (favoritesDao == null) {
            synchronized (this) {
                if (favoritesDao == null) {
                    favoritesDao = new FavoritesDaoImpl(this);
                }
            }
        }
        return favoritesDao;
    }
}
