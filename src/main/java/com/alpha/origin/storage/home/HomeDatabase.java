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
 * per process; HomeStoreProvider wraps its DAO.
 */
@Database(entities = {HomeIndexEntity.class, NoticeEntity.class, ConfigItem.class}, version = 1, exportSchema = false)
public abstract class HomeDatabase extends RoomDatabase {

    private static volatile HomeDatabase instance;

    public abstract HomeDao getHomeDao();

    public static HomeDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (HomeDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), HomeDatabase.class, "home.db")
                            .build();
                }
            }
        }
        return instance;
    }
}
