/*
 * Builds a favorites repository for a context by getting the favorites database and wrapping its
 * DAO in a new delegate on each call.
 */
package app.favorites;

import android.content.Context;

import com.alpha.origin.storage.myFavorites.MyFavoritesDatabase;

public class FavoritesModule {

    public static FavoritesDelegate provideRepository(Context context){
        MyFavoritesDatabase database = MyFavoritesDatabase.getDatabase(context);
        return new FavoritesDelegate(database.favoritesDao());
    }
}
