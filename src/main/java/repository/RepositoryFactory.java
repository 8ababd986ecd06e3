/*
 * Returns a new DataRepository on each call; all of them use the same preferences file and key.
 */
package repository;

import android.content.Context;

/** Makes the option store the screens read and write. */
public class RepositoryFactory {

    private RepositoryFactory() {
    }

    public static DataRepository create(Context context) {
        return new DataRepository(context);
    }
}
