/*
 * Tells Room how to create, drop and track the two cache tables and supplies the single
 * PlatformDaoImpl. Room calls createOpenDelegate when it opens the file and
 * createInvalidationTracker to learn which tables to watch; platformDao builds the DAO on first
 * use and reuses it after.
 */
package jalrorix;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;


/**
 * The implementation Room's builder looks up by name (PlatformDatabase + "_Impl"), in the shape Room's
 * code generator gives it: it creates the type_platform and platform_game tables with the columns
 * PlatformDaoImpl binds and hands out that DAO.
 */
public final class PlatformDatabase_Impl extends PlatformDatabase {

    private volatile PlatformDao platformDao;

    @NonNull
    @Override
    protected RoomOpenDelegate createOpenDelegate() {
        // Schema version 1 here must match the version on @Database in PlatformDatabase.
        return new RoomOpenDelegate(1, "platform_v1", "platform_v1") {
            @Override
            public void createAllTables(@NonNull SQLiteConnection connection) {
                // Column names and types must stay in step with the @ColumnInfo names on the two
                // entities; the time columns are NOT NULL because the entities hold them as
                // primitive longs.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `type_platform` (`platform_id` TEXT NOT NULL,"
                        + " `platform_status` TEXT, `platform_en_name` TEXT, `type_name` TEXT, `code` TEXT, `children` TEXT,"
                        + " `app_icon` TEXT, `type` TEXT, `time` INTEGER NOT NULL, `language` TEXT, PRIMARY KEY(`platform_id`))");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `platform_game` (`game_id` TEXT NOT NULL,"
                        + " `platform_id` TEXT, `game_name` TEXT, `game_code` TEXT, `game_icon` TEXT, `game_status` TEXT,"
                        + " `game_sort` TEXT, `game_type` TEXT, `type` TEXT, `game_terminal` TEXT, `platform_code` TEXT,"
                        + " `type_code` TEXT, `time` INTEGER NOT NULL, `language` TEXT, PRIMARY KEY(`game_id`))");
            }

            @Override
            public void dropAllTables(@NonNull SQLiteConnection connection) {
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `type_platform`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `platform_game`");
            }

            @Override
            public void onCreate(@NonNull SQLiteConnection connection) {
            }

            @Override
            public void onOpen(@NonNull SQLiteConnection connection) {
                // Starts the invalidation tracker on each newly opened connection.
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
                // Accepts whatever tables the file already holds without comparing them to this
                // schema.
                return new RoomOpenDelegate.ValidationResult(true, null);
            }
        };
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Lists both tables so that a write to either one reaches Room's observers of it.
        return new InvalidationTracker(this, "type_platform", "platform_game");
    }

    @Override
    public void clearAllTables() {
        // false: neither table has foreign keys, so none need switching off while clearing.
        performClear(false, "type_platform", "platform_game");
    }

    @Override
    public PlatformDao platformDao() {
        // Double-checked under this instance's lock with a volatile field, so concurrent first
        // calls still share one DAO.
        if (platformDao == null) {
            synchronized (this) {
                if (platformDao == null) {
                    platformDao = new PlatformDaoImpl(this);
                }
            }
        }
        return platformDao;
    }
}
