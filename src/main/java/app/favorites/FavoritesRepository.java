/*
 * Declares the favorites operations: read all, delete by id and insert, each returning an RxJava
 * Single or Completable that the caller subscribes to.
 */
package app.favorites;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import com.alpha.origin.entity.personal.FavoriteEntity;

import java.util.List;

public interface FavoritesRepository {
    Single<List<FavoriteEntity>> getAll();

    Completable deleteById(String userFavoritesId);

    Completable insert(FavoriteEntity favorite);
}
