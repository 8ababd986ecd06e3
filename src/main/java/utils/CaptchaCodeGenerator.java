/*
 * One shared instance holds the last code. getBitmap replaces the code and draws it under the
 * instance's lock, so getCode, read afterwards on any thread, returns the code in that bitmap.
 * Each new draw, including one made through createBitmap, replaces the code an earlier bitmap
 * showed.
 */
package utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.security.SecureRandom;

/**
 * The register form's local image code: a new four-character code drawn on a small bitmap with
 * noise lines, and the code itself, which the form compares with what the user types (case
 * sensitive). getBitmap and createBitmap draw a new code; getCode is the one last drawn.
 */
public class CaptchaCodeGenerator {

    private static final String CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ";
    private static final int LENGTH = 4;
    private static final int WIDTH = 200;
    private static final int HEIGHT = 80;

    private static final CaptchaCodeGenerator INSTANCE = new CaptchaCodeGenerator();

    private final SecureRandom random = new SecureRandom();
    /**
     * Written only by getBitmap; reads and writes both go through the synchronized methods.
     */
    private String code = "";

    /**
     * Protected so that CaptchaProvider can extend the class.
     */
    protected CaptchaCodeGenerator() {
    }

    public static CaptchaCodeGenerator getInstance() {
        return INSTANCE;
    }

    public synchronized Bitmap getBitmap() {
        StringBuilder next = new StringBuilder(LENGTH);
        for (int i = 0; i < LENGTH; i++) {
            next.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        code = next.toString();
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(HEIGHT * 0.6f);
        paint.setFakeBoldText(true);
        for (int i = 0; i < LENGTH; i++) {
            // Channels below 160 keep every character darker than the white ground.
            paint.setColor(Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160)));
            // The x position is computed in integer math as 15 + i*170/4, giving 15, 57, 100 and
            // 142. The baseline is 56 px plus 0 to 9 px of jitter.
            canvas.drawText(String.valueOf(code.charAt(i)), 15 + i * (WIDTH - 30) / LENGTH, HEIGHT * 0.7f + random.nextInt(10), paint);
        }
        paint.setStrokeWidth(2);
        // The lines are drawn after the text so they cross it.
        for (int i = 0; i < 4; i++) {
            paint.setColor(Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    public Bitmap createBitmap() {
        return getBitmap();
    }

    public synchronized String getCode() {
        return code;
    }
}
