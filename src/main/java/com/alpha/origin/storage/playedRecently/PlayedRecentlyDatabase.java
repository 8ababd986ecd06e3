/*
 * Gives out one Room database over the played_recently table. It is built lazily on the first
 * request and reused by later calls. Callers reach the table through the abstract DAO getter,
 * whose body Room supplies from the concrete subclass it finds at run time.
 */
package com.alpha.origin.storage.playedRecently;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.ixmefen.PlayedRecentlyDao;
import com.alpha.origin.entity.personal.PlayedRecentlyEntity;

/**
 * The lotteries and games the user played recently (table played_recently). One instance
 * per process; PlayedRecentlyRepositoryFactory wraps its DAO.
 */
@Database(entities = {PlayedRecentlyEntity.class}, version = 1, exportSchema = false)
public abstract class PlayedRecentlyDatabase extends RoomDatabase {

    private static volatile PlayedRecentlyDatabase instance;
    private static Context owner;

    public abstract PlayedRecentlyDao getPlayedRecentlyDao();

    public static PlayedRecentlyDatabase getInstance(Context context) {
        // The database is rebuilt when a caller's application context is a different object from
        // the one it was built with. In a normal process there is one application context, so this
        // means a single build.
        if (instance == null || owner != context.getApplicationContext()) {
            synchronized (PlayedRecentlyDatabase.class) {
                // The test is repeated under the lock so that two threads racing past the first
                // test build one database, not two.
                if (instance == null || owner != context.getApplicationContext()) {
                    owner = context.getApplicationContext();
                    instance = Room.databaseBuilder(owner, PlayedRecentlyDatabase.class, "played_recently.db")
                            .build();
                }
            }
        }
        return instance;
    }
}
