/*
 * Single-method interface through which a play is recorded, returning a Completable for the write.
 */
package app.ixmefen;

import io.reactivex.rxjava3.core.Completable;

import com.alpha.origin.entity.personal.PlayedRecentlyEntity;

/**
 * Write-only view of the played-recently storage. Callers that only record plays need nothing
 * more.
 */
public interface PlayedRecentlyStore {
    Completable save(PlayedRecentlyEntity meta);
}
