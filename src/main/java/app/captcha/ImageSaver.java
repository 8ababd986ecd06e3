/*
 * Picks a storage route by platform level. From API 29 it inserts a MediaStore Images row with the
 * name, JPEG type and relative path, then writes through the content resolver; before that it
 * writes a file under the external storage root. Both routes end in the same compress and close,
 * and every failure, thrown or reported, comes back as null.
 */
package app.captcha;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Writes a bitmap as a JPEG into the shared pictures collection. The folder is relative to the
 * storage root ("Pictures" when null). Returns the saved image's uri, or null when it failed.
 */
public class ImageSaver {

    public Uri save(Bitmap bitmap, Context context, String fileName, String folder, int quality) {
        // On API 29 and up this becomes RELATIVE_PATH, so MediaStore decides whether a custom
        // folder is allowed for images.
        String dir = folder == null ? Environment.DIRECTORY_PICTURES : folder;
        OutputStream out = null;
        try {
            Uri uri;
            if (Build.VERSION.SDK_INT >= 29) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, dir);
                uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri == null) return null;
                out = context.getContentResolver().openOutputStream(uri);
            } else {
                File appDir = new File(Environment.getExternalStorageDirectory(), dir);
                // A failed mkdirs is not checked here; it surfaces as the FileOutputStream
                // exception below.
                if (!appDir.exists()) appDir.mkdirs();
                File file = new File(appDir, fileName);
                out = new FileOutputStream(file);
                uri = Uri.fromFile(file);
            }
            if (out == null) return null;
            // quality is Bitmap.compress's 0 to 100 scale. fileName is used as given, with no
            // extension added.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) return null;
            out.flush();
            return uri;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing in finally also covers the early returns taken after the stream opened.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
