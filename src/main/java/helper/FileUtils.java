/*
 * Holds one static helper that shrinks an image file in place by re-encoding it.
 */
package helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** File helpers of the image upload. */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Rewrites an image file as JPEG, lowering the quality step by step until it fits in maxBytes
     * (or the quality reaches its floor). A file already small enough is left as it is.
     */
    public static void compressToSize(File file, long maxBytes) throws IOException {
        // The size is checked before decoding, so a file within the limit costs no decode.
        if (file.length() <= maxBytes) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        // decodeFile gives null for a file it cannot read as an image, and that is reported as an
        // IOException.
        if (bitmap == null) {
            throw new IOException("无法读取图片");
        }
        int quality = 90;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Tries qualities 90, 80 and so on down to 10; if quality 10 still exceeds maxBytes, those
        // bytes are written anyway, so the result can stay above the limit.
        while (out.size() > maxBytes && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // The file is overwritten only after the final bytes are ready in memory.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            out.writeTo(fos);
        }
        bitmap.recycle();
    }
}
