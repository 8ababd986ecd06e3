/*
 * Wraps a PlayedRecentlyDao: save forwards to the replacing insert, and getPlayedRecently forwards
 * to the newest-first query, with no caching, threading or checks of its own.
 */
package app.ixmefen;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import com.alpha.origin.entity.personal.PlayedRecentlyEntity;

import java.util.List;

/**
 * Repository over the played-recently DAO. Only save is part of PlayedRecentlyStore; reading needs
 * this concrete type.
 */
public class PlayedRecentlyRepository implements  PlayedRecentlyStore {

    private final PlayedRecentlyDao dao;

    public PlayedRecentlyRepository(PlayedRecentlyDao dao) {
        this.dao = dao;
    }

    @Override
    public Completable save(PlayedRecentlyEntity meta) {
        // Saving an entity whose favorites_id already exists replaces that row.
        return dao.insert(meta);
    }

    /**
     * Newest first. This is a plain pass-through to the DAO query.
     */
    public Single<List<PlayedRecentlyEntity>> getPlayedRecently() {
        return dao.loadRecent();
    }

}
