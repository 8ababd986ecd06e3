package jalrorix;

import P8.b_2;
import P8.x_2;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface PlatformDao {

    /**
     * A null type matches no rows, since type = NULL is never true in SQL.
     */
    @Query("SELECT * FROM type_platform WHERE type = :type")
    x_2<List<TypePlatformEntity>> queryTypesByType(String type);

    @Query("DELETE FROM type_platform WHERE type = :type")
    b_2 deleteTypesByType(String type);

    /**
     * REPLACE: a row that clashes on a key is removed and the new one inserted.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    b_2 insertType(TypePlatformEntity entity);

    /**
     * Filters on type_code, not on the type column that the type_platform queries use.
     */
    @Query("SELECT * FROM platform_game WHERE type_code = :type")
    x_2<List<PlatformGameEntity>> queryGamesByType(String type);

    @Query("DELETE FROM platform_game WHERE type_code = :type")
    b_2 deleteGamesByType(String type);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    b_2 insertGame(PlatformGameEntity game);
}
