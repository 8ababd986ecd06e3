/*
 * Declares the Room operations for three tables, home_index, notice and system_config. Each table
 * has an insert that replaces a row on conflict, a read and a delete, and every operation is
 * returned as an RxJava Completable or Single that HomeDaoImpl carries out.
 */
package app.home.store;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.alpha.origin.entity.personal.ConfigItem;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

@Dao
public interface HomeDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insertHomeIndex(HomeIndexEntity home);

    /**
     * Has no WHERE or LIMIT, so every row matches, but HomeDaoImpl maps only the first row it
     * steps to.
     */
    @Query("SELECT * FROM home_index")
    Single<HomeIndexEntity> selectHomeIndex();

    @Query("DELETE FROM home_index")
    Completable clearHomeIndex();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insertNotice(NoticeEntity notice);

    @Query("SELECT * FROM notice WHERE id = :id")
    Single<NoticeEntity> selectNoticeById(String id);

    @Query("DELETE FROM notice WHERE id = :id")
    Completable deleteNoticeById(String id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insertSystemConfig(ConfigItem config);

    @Query("SELECT * FROM system_config")
    Single<List<ConfigItem>> selectSystemConfig();

    @Query("DELETE FROM system_config")
    Completable clearSystemConfig();
}
