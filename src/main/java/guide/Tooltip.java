/*
 * The constructor freezes the builder's settings and turns the dp values into pixels once. show
 * creates an Overlay and adds it over the activity's content view, either at once or from a posted
 * task when checkLocation waits for layout. When the Overlay is attached it picks the side and
 * builds the component views. Each layout pass then locates the target relative to the overlay,
 * stores the padded hole and stacks the components from the hole's edge. Drawing and touch
 * handling both read that same hole, so the bright area and the tappable area always match.
 */
package guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A first-run hint over the whole screen: the screen is dimmed except for a highlighted target
 * view, and the hint's components (arrows, marks, texts) stand next to the target, below it when
 * the target is in the upper half of the screen and above it otherwise. A tap on the target tells
 * the dismiss listener; with auto-dismiss the hint also closes. A tap elsewhere closes the hint
 * and tells the listener only when the outside is touchable; otherwise it is swallowed.
 * Built by {@link TooltipBuilder}.
 */
public class Tooltip {

    /** One part of the hint, made when the hint is shown; belowTarget tells which side it is on. */
    public interface Component {
        /**
         * Called once each time a new overlay is attached, so every showing builds fresh views;
         * each view is added with WRAP_CONTENT size.
         */
        View createView(Context context, boolean belowTarget);
    }

    /** Told the hint's overlay when the target is tapped, or the hint is closed by a tap. */
    public interface OnDismissListener {
        /**
         * When the tap also closed the hint, the overlay passed in has already been removed from
         * the content view.
         */
        void onDismiss(ViewGroup overlay);
    }

    private final View target;
    private final int alpha;
    private final int cornerPx;
    private final int paddingPx;
    private final boolean overlayTarget;
    private final boolean autoDismiss;
    private final boolean outsideTouchable;
    private final OnDismissListener listener;
    private final List<Component> components;
    private boolean checkLocation;
    /**
     * Non-null from show until dismiss; it is both the guard against showing twice and the token
     * that the deferred attach compares against.
     */
    private Overlay overlay;

    Tooltip(TooltipBuilder b) {
        target = b.target;
        alpha = b.alpha;
        // dp are converted to pixels with the screen density; for example, padding 8dp at density
        // 2.75 gives round(22.0) = 22px. The target must be set, because its resources are read
        // here.
        float density = target.getResources().getDisplayMetrics().density;
        cornerPx = Math.round(b.cornerDp * density);
        paddingPx = Math.round(b.paddingDp * density);
        overlayTarget = b.overlayTarget;
        autoDismiss = b.autoDismiss;
        outsideTouchable = b.outsideTouchable;
        listener = b.listener;
        // The list is copied, so components added to the builder afterwards do not change this
        // hint.
        components = new ArrayList<>(b.components);
    }

    /**
     * With true, show waits until the target has been laid out, so the highlight is drawn where
     * the target really is.
     */
    public void setCheckLocation(boolean checkLocation) {
        this.checkLocation = checkLocation;
    }

    public void show(Activity activity) {
        // A second show while one is pending or attached does nothing.
        if (overlay != null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        overlay = new Overlay(activity);
        // A width of 0 or a view that is not laid out means the target's position is unknown yet,
        // so the attach is posted to the target's message queue instead.
        if (checkLocation && (target.getWidth() == 0 || !target.isLaidOut())) {
            Overlay pending = overlay;
            target.post(() -> {
                // If dismiss, or dismiss followed by a new show, ran in between, overlay no longer
                // equals pending and the stale attach is dropped.
                if (overlay == pending) {
                    attach(content, pending);
                }
            });
        } else {
            attach(content, overlay);
        }
    }

    private void attach(ViewGroup content, Overlay view) {
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        if (overlay != null) {
            // The parent is null when dismiss runs before a deferred attach; clearing the field
            // anyway also cancels that attach.
            ViewGroup parent = (ViewGroup) overlay.getParent();
            if (parent != null) {
                parent.removeView(overlay);
            }
            overlay = null;
        }
    }

    /**
     * False while an attach is still deferred, even though overlay is already set.
     */
    public boolean isShowing() {
        return overlay != null && overlay.getParent() != null;
    }

    private final class Overlay extends FrameLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF hole = new RectF();
        private final List<View> parts = new ArrayList<>();
        /**
         * Decided once on attach and kept for the whole showing, even if the target moves later.
         */
        private boolean below;

        Overlay(Context context) {
            super(context);
            setWillNotDraw(false);
            setClickable(true);
            paint.setColor(Color.argb(alpha, 0, 0, 0));
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            int[] at = new int[2];
            target.getLocationInWindow(at);
            // Compares the target's vertical centre with half the root view's height; for example,
            // y=300 and height 100 on a 1920 root give 350 < 960, so the parts go below.
            below = at[1] + target.getHeight() / 2f < target.getRootView().getHeight() / 2f;
            for (Component component : components) {
                View part = component.createView(getContext(), below);
                parts.add(part);
                addView(part, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
        }

        private void locateTarget() {
            int[] mine = new int[2];
            int[] theirs = new int[2];
            getLocationInWindow(mine);
            target.getLocationInWindow(theirs);
            // Both positions are window coordinates, so the difference places the target in the
            // overlay's own space, which is the space that event coordinates and layout use.
            float left = theirs[0] - mine[0];
            float top = theirs[1] - mine[1];
            // The hole grows by paddingPx on every side, so the padding is also part of the
            // tappable target area.
            hole.set(left - paddingPx, top - paddingPx,
                    left + target.getWidth() + paddingPx, top + target.getHeight() + paddingPx);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            // Recomputed on each layout pass of the overlay, not on each draw.
            locateTarget();
            // y is the edge the next part starts from: the hole's bottom when going down, its top
            // when going up.
            float y = below ? hole.bottom : hole.top;
            for (View part : parts) {
                int w = part.getMeasuredWidth();
                int h = part.getMeasuredHeight();
                // Each part is centred on the hole, then kept inside the overlay; for example, a
                // hole centre of 50 and a part 200 wide give x = -50, which is clamped to 0.
                int x = Math.round(hole.centerX() - w / 2f);
                x = Math.max(0, Math.min(x, (r - l) - w));
                // Above the hole, a part's bottom sits at y, so its top is y - h.
                int top = Math.round(below ? y : y - h);
                part.layout(x, top, x + w, top + h);
                // Moves the edge past this part, so the first component stays next to the target
                // and later ones stack outward.
                y = below ? y + h : y - h;
            }
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            // The outer rectangle plus the rounded hole filled with EVEN_ODD paints only where the
            // two do not overlap, which leaves the hole undimmed.
            Path path = new Path();
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            // With overlayTarget the whole screen is dimmed, yet taps are still tested against the
            // hole below.
            if (!overlayTarget) {
                path.addRoundRect(hole, cornerPx, cornerPx, Path.Direction.CW);
                path.setFillType(Path.FillType.EVEN_ODD);
            }
            canvas.drawPath(path, paint);
            // Children are drawn after the dim, so the components are never darkened.
            super.dispatchDraw(canvas);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Every event is consumed; only the release decides anything, so no touch reaches the
            // views beneath.
            if (event.getAction() != MotionEvent.ACTION_UP) {
                return true;
            }
            if (hole.contains(event.getX(), event.getY())) {
                if (autoDismiss) {
                    dismiss();
                }
                // The listener is told even without autoDismiss, in which case the hint stays
                // open.
                notifyListener();
            } else if (outsideTouchable) {
                dismiss();
                notifyListener();
            }
            return true;
        }

        private void notifyListener() {
            if (listener != null) {
                listener.onDismiss(this);
            }
        }
    }
}
