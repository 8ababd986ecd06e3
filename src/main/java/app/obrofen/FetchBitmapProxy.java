/*
 * Client side of the bitmap-fetch Binder interface, which FetchBitmapStub.asInterface hands out
 * when the binder has no local implementation.
 */
package app.obrofen;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.cast.M_2;
import com.google.android.gms.internal.cast.a_2;

public final class FetchBitmapProxy extends a_2 implements FetchBitmapInterface {
    FetchBitmapProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.framework.media.internal.IFetchBitmapTask");
    }
    @Override
    public Bitmap fetchBitmap(Uri uri) throws RemoteException {
        // The Uri is written into the parcel from o1, p1 is called with 1 and that parcel, and the
        // Bitmap is read from the returned parcel with Bitmap.CREATOR.
        Parcel data = o1();
        M_2.c(data,uri);
        Parcel reply = p1(1,data);
        Bitmap bitmap = (Bitmap) M_2.a(reply,Bitmap.CREATOR);
        // The reply is recycled only after the bitmap has been read from it.
        reply.recycle();
        return bitmap;
    }

}
