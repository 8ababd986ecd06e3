/*
 * Completes one image load by storing the bitmap in its LoadResult and then calling handleResult
 * and finishLoad, so the result passed on already holds the bitmap.
 */
package app.obrofen;

import android.graphics.Bitmap;

final class LoadCallback implements BitmapCallback {
    final ImageLoadHandler outer;
    final LoadResult result;

    LoadCallback(ImageLoadHandler outer, LoadResult loadResult) {
        this.outer = outer;
        this.result = loadResult;
    }

    @Override
    public final void onBitmapReady(Bitmap bitmap) {
        result.bitmap = bitmap;
        ImageLoadHandler.handleResult(outer, result);
        ImageLoadHandler.finishLoad(outer);
    }

}
