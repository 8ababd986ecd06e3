/*
 * Room data access for two local tables, platform types grouped by a type value and games grouped
 * by a type code. Each group is read, cleared or written through RxJava types.
 */
package jalrorix;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface PlatformDao {

    @Query("SELECT * FROM type_platform WHERE type = :type")
    Single<List<TypePlatformEntity>> queryTypesByType(String type);

    @Query("DELETE FROM type_platform WHERE type = :type")
    Completable deleteTypesByType(String type);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insertType(TypePlatformEntity entity);

    /**
     * The parameter named type is matched against the type_code column, not against the type
     * column.
     */
    @Query("SELECT * FROM platform_game WHERE type_code = :type")
    Single<List<PlatformGameEntity>> queryGamesByType(String type);

    @Query("DELETE FROM platform_game WHERE type_code = :type")
    Completable deleteGamesByType(String type);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insertGame(PlatformGameEntity game);
}
