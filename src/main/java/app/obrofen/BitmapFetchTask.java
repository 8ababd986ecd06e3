/*
 * Fetches one image on AsyncTask's background thread, decodes it, optionally scales it, and hands
 * the result to CastImageLoader on the main thread. doInBackground retries readAll after an
 * IOException. readAll streams the bytes, enforces the size limit and publishes progress. scale
 * fits the decoded bitmap within width by height. A failure or an oversize image reaches the
 * loader as null. After a cancel, AsyncTask calls onCancelled instead of onPostExecute, so the
 * loader is not called.
 */
package app.obrofen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在后台取一张图：http(s) 地址走网络，其它（content、file、android.resource）走 ContentResolver。
 * 超过 maxBytes 的图不取；IO 出错时最多试 maxAttempts 次，每次间隔 retryDelayMs 毫秒。
 * width、height 都大于 0 时把图缩到该尺寸以内（allowUpscale 为 true 时小图也放大）。
 * 结果（失败为 null）交给 CastImageLoader.onBitmapLoaded。
 */
final class BitmapFetchTask extends AsyncTask<Uri, Long, Bitmap> {

    private final Context context;
    private final int width;
    private final int height;
    private final boolean allowUpscale;
    private final long maxBytes;
    private final int maxAttempts;
    private final int retryDelayMs;
    private final int timeoutMs;
    private final CastImageLoader loader;

    BitmapFetchTask(Context context, int width, int height, boolean allowUpscale, long maxBytes,
                    int maxAttempts, int retryDelayMs, int timeoutMs, CastImageLoader loader) {
        // The application context is kept when there is one, so a running task does not hold an
        // Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.width = width;
        this.height = height;
        this.allowUpscale = allowUpscale;
        this.maxBytes = maxBytes;
        this.maxAttempts = maxAttempts;
        this.retryDelayMs = retryDelayMs;
        this.timeoutMs = timeoutMs;
        this.loader = loader;
    }

    /**
     * 供 ProgressForwarder 转发进度
     */
    final void publishProgress(long received, long total) {
        // Widens access to AsyncTask's protected varargs publishProgress for two longs: the bytes
        // received so far and the expected total, which is -1 when unknown.
        super.publishProgress(received, total);
    }

    @Override
    protected Bitmap doInBackground(Uri... uris) {
        // Exactly one non-null Uri is accepted, and anything else returns null at once.
        if (uris.length != 1 || uris[0] == null) {
            return null;
        }
        // Attempts count from 1, so a maxAttempts of 3 means at most 3 reads and 2 sleeps. A value
        // of 0 or less skips the loop and returns null.
        for (int attempt = 1; attempt <= maxAttempts && !isCancelled(); attempt++) {
            try {
                byte[] data = readAll(uris[0]);
                // A null from readAll means oversize or cancelled, and neither case is retried.
                if (data == null) {
                    return null;
                }
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                // BitmapFactory returns null for bytes it cannot decode, and that null is returned
                // without a retry.
                return bitmap == null ? null : scale(bitmap);
            } catch (IOException e) {
                // There is no sleep after the last failed attempt, and an interrupt during the
                // wait gives up.
                if (attempt < maxAttempts) {
                    try {
                        Thread.sleep(retryDelayMs);
                    } catch (InterruptedException interrupted) {
                        return null;
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        loader.onBitmapLoaded(bitmap);
    }

    /**
     * 读出全部字节；超过 maxBytes 或被取消时返回 null
     */
    private byte[] readAll(Uri uri) throws IOException {
        String scheme = uri.getScheme();
        HttpURLConnection connection = null;
        InputStream in;
        long total = -1;
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            // Any status outside 200–299, such as 404 or 503, is thrown as an IOException, so it
            // is retried like a network error.
            if (connection.getResponseCode() / 100 != 2) {
                connection.disconnect();
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            // getContentLength is -1 when no length is sent. That passes the size check below and
            // leaves the running count to enforce maxBytes.
            total = connection.getContentLength();
            in = connection.getInputStream();
        } else {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
        }
        try {
            if (total > maxBytes) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            long received = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                // Checked once per buffer of up to 8192 bytes, so a cancel takes effect after the
                // current read.
                if (isCancelled()) {
                    return null;
                }
                received += n;
                // Checked before writing, so no more than maxBytes bytes are ever kept. With
                // maxBytes 100000, the buffer that takes the count past it ends the read with
                // null.
                if (received > maxBytes) {
                    return null;
                }
                out.write(buffer, 0, n);
                publishProgress(received, total);
            }
            return out.toByteArray();
        } finally {
            // Also runs on the null returns, so an oversize or cancelled read still closes the
            // stream and disconnects.
            in.close();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private Bitmap scale(Bitmap bitmap) {
        if (width <= 0 || height <= 0) {
            return bitmap;
        }
        // The smaller ratio keeps the aspect ratio: an 800x400 bitmap in a 200x200 box gives
        // min(0.25, 0.5) = 0.25, so the result is 200x100.
        float ratio = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // A ratio of 1 or more means the bitmap already fits, so it is returned unchanged unless
        // allowUpscale is set.
        if (ratio >= 1f && !allowUpscale) {
            return bitmap;
        }
        // Rounded and floored at 1 pixel, so a very thin image still gets a valid size.
        int w = Math.max(1, Math.round(bitmap.getWidth() * ratio));
        int h = Math.max(1, Math.round(bitmap.getHeight() * ratio));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }
}
