/*
 * Pairs the Uri of a RemoteImage, or null when no image is given, with a bitmap that LoadCallback
 * fills in later.
 */
package app.obrofen;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.Nullable;

import images.RemoteImage;

final class LoadResult {
    @Nullable public final Uri uri;
    @Nullable public Bitmap bitmap;

    public LoadResult(@Nullable RemoteImage webImage) {

        this.uri = webImage == null ? null : webImage.getUri();
    }
}
