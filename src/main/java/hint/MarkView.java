/*
 * Draws the white marks that ArrowItem, BadgeItem and IconItem give the tooltip: a square view
 * whose shape constant picks what onDraw paints. The dp size becomes pixels once, in the
 * constructor, and both the measured size and the stroke width come from it.
 */
package hint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/** A small white mark drawn in code for the hint items: an arrow, a dot or a ring. */
class MarkView extends View {
    static final int ARROW = 0;
    static final int DOT = 1;
    static final int RING = 2;

    private final int shape;
    private final boolean pointUp;
    private final int sizePx;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** pointUp: the mark stands below the target, so an arrow points up at it. */
    MarkView(Context context, int shape, boolean pointUp, int sizeDp) {
        super(context);
        this.shape = shape;
        this.pointUp = pointUp;
        // Example: 24dp at density 2.0 gives 48px, and the stroke is a tenth of that, 4.8px, which
        // only the ring's STROKE style draws with.
        this.sizePx = Math.round(sizeDp * context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(sizePx / 10f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs, so the mark is always sizePx square whatever room it
        // is offered.
        setMeasuredDimension(sizePx, sizePx);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        if (shape == ARROW) {
            paint.setStyle(Paint.Style.FILL);
            Path path = new Path();
            if (pointUp) {
                path.moveTo(w / 2, 0);
                path.lineTo(w, h);
                path.lineTo(0, h);
            } else {
                path.moveTo(0, 0);
                path.lineTo(w, 0);
                path.lineTo(w / 2, h);
            }
            path.close();
            canvas.drawPath(path, paint);
        } else if (shape == DOT) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(w / 2, h / 2, w / 4, paint);
        } else {
            // Every shape value other than ARROW and DOT ends here; the radius is cut by the
            // stroke width so the outline stays inside the view's bounds.
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(w / 2, h / 2, w / 2 - paint.getStrokeWidth(), paint);
        }
    }
}
