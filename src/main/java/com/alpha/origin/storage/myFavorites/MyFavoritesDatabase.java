/*
 * Opens my_favorites.db once per application context through getDatabase and exposes its single
 * DAO through favoritesDao.
 */
package com.alpha.origin.storage.myFavorites;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.favorites.FavoritesDao;
import com.alpha.origin.entity.personal.FavoriteEntity;

/**
 * The games the user marked as favourites (table my_favorites). One instance per application;
 * FavoritesModule wraps its DAO.
 */
@Database(entities = {FavoriteEntity.class}, version = 1, exportSchema = false)
public abstract class MyFavoritesDatabase extends RoomDatabase {

    private static volatile MyFavoritesDatabase instance;
    // Identity of the application context behind the current instance; a different one triggers a
    // rebuild.
    private static Context owner;

    public abstract FavoritesDao favoritesDao();

    public static MyFavoritesDatabase getDatabase(Context context) {
        // Checked with and without the class lock, so concurrent first calls build only one
        // database.
        if (instance == null || owner != context.getApplicationContext()) {
            synchronized (MyFavoritesDatabase.class) {
                if (instance == null || owner != context.getApplicationContext()) {
                    owner = context.getApplicationContext();
                    // No migrations or fallback are given, so a version bump needs one added here.
                    instance = Room.databaseBuilder(owner, MyFavoritesDatabase.class, "my_favorites.db")
                            .build();
                }
            }
        }
        return instance;
    }
}
