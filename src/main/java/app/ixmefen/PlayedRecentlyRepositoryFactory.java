/*
 * Builds a PlayedRecentlyRepository over the DAO of the database that
 * PlayedRecentlyDatabase.getInstance returns.
 */
package app.ixmefen;

import android.content.Context;

import com.alpha.origin.storage.playedRecently.PlayedRecentlyDatabase;

public class PlayedRecentlyRepositoryFactory {

    /**
     * Builds a new repository on each call, over the DAO of the database from getInstance.
     */
    public static PlayedRecentlyRepository create(Context context) {
        PlayedRecentlyDatabase db = PlayedRecentlyDatabase.getInstance(context);
        // Each repository holds only a DAO, so several built here all work on the same database.
        return new PlayedRecentlyRepository(
                db.getPlayedRecentlyDao()
        );
    }
}
