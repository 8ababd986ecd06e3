/*
 * Caches each view's first text size in px and treats it as the ceiling. Every fit call measures
 * the text at that size. If the text is wider than the view's content width, the size is scaled
 * down in proportion, never below the minimum.
 */
package tools;

import android.graphics.Paint;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shrinks a text view's font so that a text fits its width on one line. The size the view had
 * the first time is its largest; a shorter text later grows back up to it.
 */
public class TextSizeHelper {

    /** No text is made smaller than 8 sp. */
    private static final float MIN_SP = 8f;

    /**
     * Weak keys, so an entry disappears once its TextView is garbage-collected. The first size
     * seen per view is kept here.
     */
    private static final Map<TextView, Float> fullSizes = new WeakHashMap<>();

    private TextSizeHelper() {
    }

    public static void fit(TextView view, String text) {
        Float full = fullSizes.get(view);
        if (full == null) {
            full = view.getTextSize();
            fullSizes.put(view, full);
        }
        // The content width. Before layout getWidth is 0, so available is not positive and the
        // full size is used unchanged.
        int available = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        float size = full;
        if (available > 0 && text != null) {
            // Measures on a copy of the view's paint, so setting the full size here does not alter
            // the paint the view draws with.
            Paint paint = new Paint(view.getPaint());
            paint.setTextSize(full);
            float width = paint.measureText(text);
            if (width > available) {
                float min = MIN_SP * view.getResources().getDisplayMetrics().scaledDensity;
                // Example: full 48 px, available 300, measured width 400 gives 48 × 300 / 400 = 36
                // px. With scaledDensity 3 the minimum is 24 px, so a width of 1200 would give 12
                // px and be raised to 24.
                size = Math.max(min, full * available / width);
            }
        }
        // Pixels, because full comes from getTextSize and the minimum is already converted from
        // sp.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
