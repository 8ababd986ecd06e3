/*
 * Room DAO for the played_recently table: an insert that replaces on key conflict and a
 * newest-first read, both returned as RxJava types whose work runs only when subscribed. Rows with
 * equal played_time come back in no defined order, because the query sorts on that column alone.
 */
package app.ixmefen;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.alpha.origin.entity.personal.PlayedRecentlyEntity;

import java.util.List;

@Dao
public interface PlayedRecentlyDao {
    /**
     * A row with an existing favorites_id is overwritten, including played_time, instead of
     * failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insert(PlayedRecentlyEntity body);

    /**
     * Unbounded and newest first. It emits an empty list when nothing has been played.
     */
    @Query("SELECT * FROM played_recently  ORDER BY played_time DESC")
    Single<List<PlayedRecentlyEntity>> loadRecent();
}
