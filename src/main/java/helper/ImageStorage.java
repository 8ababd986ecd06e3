/*
 * Gives picked images a fixed place inside the app's own storage and copies them there byte for
 * byte.
 */
package helper;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Where picked images are copied before they are compressed and uploaded: the app's own picture folder. */
public final class ImageStorage {

    private ImageStorage() {
    }

    /** The path, in the app's picture folder, that a picked file of this name is copied to. */
    public static String getTargetPath(Context context, String displayName) {
        // Uses the app's external files folder, or internal storage when getExternalFilesDir
        // returns null.
        File dir = new File(context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null) : context.getFilesDir(), "images");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Only the last path segment of displayName is kept; for example, "a/b/pic.jpg" becomes
        // images/pic.jpg, so two picks with the same name map to the same file.
        return new File(dir, new File(displayName).getName()).getAbsolutePath();
    }

    public static void copyFile(String sourcePath, String targetPath) throws IOException {
        // Both streams are closed by the try, the output first; an existing target file is
        // overwritten.
        try (InputStream in = new FileInputStream(sourcePath); OutputStream out = new FileOutputStream(targetPath)) {
            byte[] buffer = new byte[8192];
            int n;
            // Stops when read returns -1 at the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }
}
