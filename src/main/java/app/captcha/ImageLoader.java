/*
 * Loads images without a cache: every call downloads again on a shared pool of three threads and
 * posts the decoded bitmap back to the main thread. The view's tag carries the url the view
 * currently wants, and that tag lets a late download for an earlier url be dropped. Callers must
 * therefore not use the plain view tag for anything else.
 */
package app.captcha;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads a remote image into an ImageView. The placeholder (a drawable or colour resource, 0 for
 * none) shows at once; the image replaces it when it has been downloaded, unless the view has been
 * given another url meanwhile (recycled list rows). A failed download leaves the placeholder.
 */
public class ImageLoader {

    /**
     * Three threads cap how many downloads run at once; further loads wait in the queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ImageLoader() {
    }

    public static void load(ImageView view, String url, int placeholder, Context context) {
        // With 0 the view keeps its previous image until the download lands, which in a recycled
        // row may be the previous row's picture.
        if (placeholder != 0) view.setImageResource(placeholder);
        // The tag is set before the empty check, so an empty url still stops any older download
        // from reaching this view.
        view.setTag(url);
        if (TextUtils.isEmpty(url)) return;
        EXECUTOR.execute(() -> {
            Bitmap bitmap = download(url);
            // A failed or undecodable download posts nothing, leaving the placeholder in place.
            if (bitmap == null) return;
            MAIN.post(() -> {
                // Runs on the main thread, where views may be touched. The tag check drops a
                // bitmap whose url the view no longer wants.
                if (url.equals(view.getTag())) view.setImageBitmap(bitmap);
            });
        });
    }

    public static void load(ImageView view, String url, Context context) {
        load(view, url, 0, context);
    }

    public static void loadWithPlaceholder(ImageView view, String url, int placeholder, Context context) {
        load(view, url, placeholder, context);
    }

    public static void loadImageWithPlaceholder(ImageView view, String url, int placeholder, Context context) {
        load(view, url, placeholder, context);
    }

    public static void loadImage(ImageView view, String url, int placeholder, Context context) {
        load(view, url, placeholder, context);
    }

    public static void loadImage(ImageView view, String url, Context context) {
        load(view, url, context);
    }

    public static void loadIcon(ImageView view, String url, Context context) {
        load(view, url, context);
    }

    /** Shows the image in grey, as for a closed or unavailable entry. */
    public static void applyDisabledEffect(ImageView view) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        // The grey filter stays on the view until something clears its colour filter, so a
        // recycled view keeps looking disabled.
        view.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    public static void markInactive(ImageView view) {
        applyDisabledEffect(view);
    }

    private static Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            // Any status but 200 counts as a failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            try (InputStream in = connection.getInputStream()) {
                // decodeStream returns null for data it cannot decode, which load treats like a
                // failed download.
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        } finally {
            // Disconnect runs on every path, after the input stream has been closed.
            if (connection != null) connection.disconnect();
        }
    }
}
