/*
 * Html.fromHtml calls getDrawable once per image, and each call returns a placeholder at once and
 * starts its own thread to fetch and decode the URL. The bitmap is handed back to the UI thread
 * and sized to the TextView's content width. The text is then set again so its spans are measured
 * with the new bounds.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads the images of an HTML text for a TextView. Each image starts empty and is downloaded in
 * the background; when it arrives it takes the image's size (fitted to the view's width) and the
 * view is laid out again.
 */
public class HtmlImageGetter implements Html.ImageGetter {

    private final Context context;
    private final TextView textView;

    public HtmlImageGetter(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        PendingDrawable pending = new PendingDrawable();
        new Thread(() -> {
            Bitmap bitmap = null;
            // Any failure, such as a malformed or null source or an undecodable stream, leaves
            // bitmap null and the placeholder at zero size.
            try (InputStream in = new URL(source).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception ignored) {
                // An image that cannot be loaded stays empty.
            }
            Bitmap loaded = bitmap;
            if (loaded != null) {
                // Bounds, the drawable and the text are touched only on the UI thread, through
                // post.
                textView.post(() -> {
                    Drawable image = new BitmapDrawable(context.getResources(), loaded);
                    int width = loaded.getWidth();
                    int height = loaded.getHeight();
                    // Fits the content width and keeps the ratio: 1200x800 into 600 gives 600x400.
                    // Before layout, max is 0 or less, so the natural size is kept.
                    int max = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                    if (max > 0 && width > max) {
                        height = height * max / width;
                        width = max;
                    }
                    image.setBounds(0, 0, width, height);
                    pending.image = image;
                    pending.setBounds(0, 0, width, height);
                    // Setting the same text again makes the TextView lay out anew with the
                    // placeholder's new bounds.
                    textView.setText(textView.getText());
                });
            }
        }).start();
        return pending;
    }

    /** Draws the downloaded image once it is there. */
    private static final class PendingDrawable extends BitmapDrawable {
        private Drawable image;

        @Override
        public void draw(Canvas canvas) {
            if (image != null) {
                image.draw(canvas);
            }
        }
    }
}
