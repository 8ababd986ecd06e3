/*
 * Builds a HomeStore from the database returned by HomeDatabase.getInstance, wrapping its DAO in a
 * new HomeStoreImpl on every call.
 */
package app.home.store;

import android.content.Context;

import com.alpha.origin.storage.home.HomeDatabase;

public class HomeStoreProvider {

    public static HomeStore create(Context context) {
        HomeDatabase db = HomeDatabase.getInstance(context);
        return new HomeStoreImpl(db.getHomeDao());
    }
}
