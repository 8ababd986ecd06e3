/*
 * Binder interface with one call that fetches a bitmap for a Uri; the result may be null.
 */
package app.obrofen;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.Nullable;

public interface FetchBitmapInterface extends IInterface {
    @Nullable
    Bitmap fetchBitmap(Uri uri) throws RemoteException;
}
