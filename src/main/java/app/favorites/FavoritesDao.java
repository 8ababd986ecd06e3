/*
 * Declares the Room queries for the my_favorites table as RxJava types: an insert that replaces on
 * conflict, a read of every row with the most recently played first, and a delete by favorites_id.
 */
package app.favorites;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.alpha.origin.entity.personal.FavoriteEntity;

import java.util.List;

@Dao
public interface FavoritesDao {
    /**
     * A new row that clashes with an existing one on a key or unique constraint replaces it
     * instead of failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insert(FavoriteEntity favorite);

    /**
     *
     * @return 按播放时间倒序排列的收藏
     */
    @Query("SELECT * FROM my_favorites ORDER BY played_time DESC")
    Single<List<FavoriteEntity>> getAll();

    @Query("DELETE FROM my_favorites WHERE favorites_id = :userFavoritesId")
    Completable deleteById(String userFavoritesId);
}
