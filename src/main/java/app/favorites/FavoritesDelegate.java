/*
 * Implements the favorites repository by passing each call straight to the DAO it was given and
 * returning the DAO's Single or Completable unchanged, so callers subscribe to the database work
 * themselves.
 */
package app.favorites;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import com.alpha.origin.entity.personal.FavoriteEntity;

import java.util.List;

public class FavoritesDelegate implements FavoritesRepository {
    private final FavoritesDao dao;
    public FavoritesDelegate(FavoritesDao dao) {
        this.dao = dao;
    }

    @Override
    public Single<List<FavoriteEntity>> getAll() {
        return dao.getAll();
    }

    @Override
    public Completable deleteById(String userFavoritesId) {
        return dao.deleteById(userFavoritesId);
    }

    @Override
    public Completable insert(FavoriteEntity favorite) {
        return dao.insert(favorite);
    }

}
