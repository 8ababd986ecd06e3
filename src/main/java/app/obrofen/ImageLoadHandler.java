/*
 * Binds one ImageView and one CastImageLoader for a single load. handleResult writes a non-null
 * result bitmap to that view, and finishLoad calls clear on that loader. Both methods are static
 * and read the handler's fields directly, so the handler passed must not be null.
 */
package app.obrofen;

import android.widget.ImageView;

/**
 * 把 CastImageLoader 取回的图片显示到一个 ImageView 上
 */
final class ImageLoadHandler {

    private final ImageView imageView;
    private final CastImageLoader loader;

    ImageLoadHandler(ImageView imageView, CastImageLoader loader) {
        this.imageView = imageView;
        this.loader = loader;
    }

    /**
     * 取到图片时显示它；取图失败（bitmap 为 null）时保留原来的图
     */
    static void handleResult(ImageLoadHandler handler, LoadResult result) {
        if (result.bitmap != null) {
            handler.imageView.setImageBitmap(result.bitmap);
        }
    }

    /**
     * 一次加载结束：放开加载器，它不再持有回调
     */
    static void finishLoad(ImageLoadHandler handler) {
        handler.loader.clear();
    }
}
