/*
 * Hands out a new credit transfer confirmation on every call; nothing is cached or shared between
 * calls.
 */
package credit;

import android.content.Context;

/** Makes the credit transfer confirmation a page keeps ready. */
public final class CreditDialogFactory {

    private CreditDialogFactory() {
    }

    public static CreditConfirmDialog create(Context context) {
        return new CreditConfirmDialog();
    }
}
