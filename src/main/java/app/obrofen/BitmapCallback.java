/*
 * One-method callback, usable as a lambda, that receives a fetched Bitmap.
 */
package app.obrofen;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

/**
 * 图片取回后的回调；取图失败时 bitmap 为 null
 */
public interface BitmapCallback {
    void onBitmapReady(@Nullable Bitmap bitmap);
}
