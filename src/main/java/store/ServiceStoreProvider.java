/*
 * Every call builds a new ServiceStore. All instances open the same preferences file, so they
 * share the stored entry.
 */
package store;

import android.content.Context;

/** Makes the customer-service store the deposit screens read and write. */
public class ServiceStoreProvider {

    private ServiceStoreProvider() {
    }

    public static ServiceStore get(Context context) {
        return new ServiceStore(context);
    }
}
