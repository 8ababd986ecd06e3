/*
 * Receiving side of the progress-publisher Binder interface: it decodes incoming transactions and
 * calls onProgress, which subclasses implement.
 */
package app.obrofen;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.cast.M_2;
import com.google.android.gms.internal.cast.x_2;

public abstract class ProgressPublisherStub extends x_2 implements ProgressPublisher {

    public ProgressPublisherStub() {
        super("com.google.android.gms.cast.framework.media.internal.IFetchBitmapTaskProgressPublisher");
    }

    @Override
    protected final boolean a(int what, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (what != 1) {
            if (what != 2) {
                return false;
            }
            reply.writeNoException();
            reply.writeInt(12451000);
        }
        else {
            long received = data.readLong();
            long total = data.readLong();
            M_2.b(data);
            onProgress(received, total);
            reply.writeNoException();
        }
        return true;
    }

}
