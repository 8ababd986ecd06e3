/*
 * Exposes the home_index, notice and system_config operations to callers without Room types.
 * HomeStoreImpl delegates each method to HomeDao, and HomeStoreProvider builds the instance.
 */
package app.home.store;

import com.alpha.origin.entity.personal.ConfigItem;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

public interface HomeStore {
    Completable insertHomeIndex(HomeIndexEntity home);
    Single<HomeIndexEntity> selectHomeIndex();
    Completable clearHomeIndex();

    Completable insertNotice(NoticeEntity notice);
    Single<NoticeEntity> selectNoticeById(String id);
    Completable deleteNoticeById(String id);

    Completable insertSystemConfig(ConfigItem item);
    Single<List<ConfigItem>> selectSystemConfig();
    Completable clearSystemConfig();
}
