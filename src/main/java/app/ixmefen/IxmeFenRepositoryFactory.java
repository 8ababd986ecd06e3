package app.ixmefen;

import android.content.Context;

import com.alpha.origin.storage.playedRecently.PlayedRecentlyDatabase;

public class IxmeFenRepositoryFactory {

    /**
     * Builds a new repository on each call, over the DAO of the database from getInstance.
     */
    public static IxmeFenRepository create(Context context) {
        PlayedRecentlyDatabase db = PlayedRecentlyDatabase.getInstance(context);
        return new IxmeFenRepository(
                db.getIxmeFenDao()
        );
    }
}
