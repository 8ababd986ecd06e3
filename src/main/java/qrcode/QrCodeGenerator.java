/*
 * ZXing's QRCodeWriter encodes the text into a BitMatrix. The matrix is then copied row by row
 * into an ARGB_8888 bitmap, black where a module is set and white elsewhere.
 */
package qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/** Draws text (an invite link) as a square black-on-white QR code bitmap of the given side in pixels. */
public final class QrCodeGenerator {

    private QrCodeGenerator() {
    }

    public static Bitmap create(String text, int size) throws WriterException {
        // UTF-8 lets non-ASCII text encode as such. Margin 1 keeps a one-module quiet zone instead
        // of the writer's wider default.
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
        // The bitmap takes its size from the matrix, not from the argument. When size is below
        // what the code needs, the writer returns a larger matrix.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major index: pixel (x, y) sits at y * width + x. For example, with width
                // 300, pixel (2, 1) is index 302.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /** Same as {@link #create}, under the name the home QR screen calls. */
    public static Bitmap encode(String text, int size) throws WriterException {
        return create(text, size);
    }
}
