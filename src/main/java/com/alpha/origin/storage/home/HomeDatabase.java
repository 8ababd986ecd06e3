/*
 * Opens home.db once per application context through getInstance and exposes its single DAO
 * through getHomeDao; a different application context replaces the instance.
 */
package com.alpha.origin.storage.home;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.home.store.HomeDao;
import app.home.store.HomeIndexEntity;
import app.home.store.NoticeEntity;

import com.alpha.origin.entity.personal.ConfigItem;

/**
 * The local cache of the home page (tables home_index, notice and system_config). One instance
 * per application; HomeStoreProvider wraps its DAO.
 */
@Database(entities = {HomeIndexEntity.class, NoticeEntity.class, ConfigItem.class}, version = 1, exportSchema = false)
public abstract class HomeDatabase extends RoomDatabase {

    private static volatile HomeDatabase instance;
    // Compared by identity with each caller's application context to decide whether to rebuild.
    private static Context owner;

    public abstract HomeDao getHomeDao();

    /**
     * A host that starts the application again in the same process (the tests do) gets a new
     * instance, over that application's files, so the cache never outlives the settings it goes with.
     */
    public static HomeDatabase getInstance(Context context) {
        // Checked outside and then inside the class lock, so concurrent callers build only one
        // instance.
        if (instance == null || owner != context.getApplicationContext()) {
            synchronized (HomeDatabase.class) {
                if (instance == null || owner != context.getApplicationContext()) {
                    owner = context.getApplicationContext();
                    // No migrations or fallback are added, so any new schema version needs one
                    // added to this builder.
                    instance = Room.databaseBuilder(owner, HomeDatabase.class, "home.db")
                            .build();
                }
            }
        }
        return instance;
    }
}
