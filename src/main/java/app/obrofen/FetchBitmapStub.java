/*
 * Base class for local implementations of the bitmap-fetch Binder interface, using the same
 * descriptor string as the proxy.
 */
package app.obrofen;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.cast.x_2;

public abstract class FetchBitmapStub extends x_2 implements FetchBitmapInterface {

    /**
     * Returns null for a null binder, and the local object when queryLocalInterface finds one for
     * the descriptor in this process. Otherwise it returns a proxy that makes the call across
     * Binder.
     */
    public static FetchBitmapInterface asInterface(IBinder binder) {
        if (binder == null) { return null; }
        final IInterface interface_ = binder.queryLocalInterface("com.google.android.gms.cast.framework.media.internal.IFetchBitmapTask");
        if (interface_ instanceof FetchBitmapInterface) {
            return (FetchBitmapInterface) interface_;
        }
        return new FetchBitmapProxy(binder);
    }

    protected FetchBitmapStub() {
        super("com.google.android.gms.cast.framework.media.internal.IFetchBitmapTask");
    }

}
