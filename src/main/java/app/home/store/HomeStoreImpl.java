/*
 * Carries out HomeStore by passing each call straight to the HomeDao given at construction and
 * returning the DAO's Completable or Single unchanged, so the database work starts only when a
 * caller subscribes.
 */
package app.home.store;

import com.alpha.origin.entity.personal.ConfigItem;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

public class HomeStoreImpl implements HomeStore {
    private final HomeDao dao;

    /**
     * The DAO is the only state; a null dao is accepted here but makes every later call throw
     * NullPointerException.
     */
    public HomeStoreImpl(HomeDao dao) {
        this.dao = dao;
    }

    @Override
    public Completable insertHomeIndex(HomeIndexEntity home) {
        return dao.insertHomeIndex(home);
    }

    @Override
    public Single<HomeIndexEntity> selectHomeIndex() {
        return dao.selectHomeIndex();
    }

    @Override
    public Completable clearHomeIndex() {
        return dao.clearHomeIndex();
    }

    @Override
    public Completable insertNotice(NoticeEntity notice) {
        return dao.insertNotice(notice);
    }

    @Override
    public Single<NoticeEntity> selectNoticeById(String id) {
        return dao.selectNoticeById(id);
    }

    @Override
    public Completable deleteNoticeById(String id) {
        return dao.deleteNoticeById(id);
    }

    @Override
    public Completable insertSystemConfig(ConfigItem item) {
        return dao.insertSystemConfig(item);
    }

    @Override
    public Single<List<ConfigItem>> selectSystemConfig() {
        return dao.selectSystemConfig();
    }

    @Override
    public Completable clearSystemConfig() {
        return dao.clearSystemConfig();
    }
}
