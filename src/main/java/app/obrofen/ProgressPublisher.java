/*
 * Binder interface that reports progress as received and total values.
 */
package app.obrofen;

import android.os.IInterface;
import android.os.RemoteException;

public interface ProgressPublisher extends IInterface {
    void onProgress(long received, long total) throws RemoteException;
}
