/*
 * Returns a new ChargeRepository on each call; separate calls share no instance.
 */
package repository;

import android.content.Context;

/** Makes the customer-service store the deposit presenter reads and writes. */
public class ChargeRepositoryFactory {

    private ChargeRepositoryFactory() {
    }

    public static ChargeRepository create(Context context) {
        return new ChargeRepository(context);
    }
}
