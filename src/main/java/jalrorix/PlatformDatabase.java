/*
 * Opens the Room database file platform.db and hands out its one DAO, building the database lazily
 * and again whenever a caller's application context is not the one it was built with.
 */
package jalrorix;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The platforms of each type (type_platform) and the games of each platform (platform_game) cached
 * locally. One instance per application; getDao hands out its PlatformDao.
 */
@Database(entities = {TypePlatformEntity.class, PlatformGameEntity.class}, version = 1, exportSchema = false)
public abstract class PlatformDatabase extends RoomDatabase {

    private static volatile PlatformDatabase instance;
    private static Context owner;

    public abstract PlatformDao platformDao();

    public static PlatformDao getDao(Context context) {
        // Checked twice, the second time under the class lock, so two threads racing here build
        // the database only once.
        if (instance == null || owner != context.getApplicationContext()) {
            synchronized (PlatformDatabase.class) {
                if (instance == null || owner != context.getApplicationContext()) {
                    owner = context.getApplicationContext();
                    instance = Room.databaseBuilder(owner, PlatformDatabase.class, "platform.db")
                            .build();
                }
            }
        }
        return instance.platformDao();
    }
}
