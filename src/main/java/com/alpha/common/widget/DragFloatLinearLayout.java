/*
 * Turns each touch sequence into either a drag or a click. The intercept path takes the gesture
 * from children once the finger passes the touch slop. onTouchEvent then moves the view by
 * translation, clamped to the parent, and on release animates it to the left or right edge. Both
 * paths share the down position, the start translation and the dragging flag, which startDrag
 * resets on every ACTION_DOWN. While menuOpen is set, both paths step aside.
 */
package com.alpha.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A floating LinearLayout the user can drag around inside its parent. On release it moves to the
 * nearer side edge. A touch that moves less than the touch slop stays a click for the children.
 * While its menu is open it does not move, so a menu shown next to it stays in place.
 */
public class DragFloatLinearLayout extends LinearLayout {

    private final int touchSlop;
    /**
     * Screen coordinates of the down event. Raw values are used because the view itself moves
     * during the drag, which would shift view-relative coordinates.
     */
    private float downRawX, downRawY;
    /**
     * Translation at the down event; each move adds the finger's total offset to it instead of
     * adding up deltas.
     */
    private float startTranslationX, startTranslationY;
    private boolean dragging;
    private boolean menuOpen;

    public DragFloatLinearLayout(Context context) {
        this(context, null);
    }

    public DragFloatLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragFloatLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuOpen(boolean menuOpen) {
        this.menuOpen = menuOpen;
    }

    public boolean isMenuOpen() {
        return menuOpen;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With the menu open nothing is intercepted, so children get every event and no drag can
        // start.
        if (menuOpen) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The start is recorded here as well, because when a child handles the down,
                // onTouchEvent never sees it.
                startDrag(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && (Math.abs(ev.getRawX() - downRawX) > touchSlop
                        || Math.abs(ev.getRawY() - downRawY) > touchSlop)) {
                    dragging = true;
                }
                // Returning true once past the slop takes the rest of the gesture away from the
                // child, which then receives ACTION_CANCEL.
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (menuOpen) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && (Math.abs(ev.getRawX() - downRawX) > touchSlop
                        || Math.abs(ev.getRawY() - downRawY) > touchSlop)) {
                    dragging = true;
                }
                if (dragging) {
                    moveTo(startTranslationX + ev.getRawX() - downRawX, startTranslationY + ev.getRawY() - downRawY);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // After a drag the release snaps the view instead of clicking, so moving the view
                // never fires its click listener.
                if (dragging) {
                    dragging = false;
                    snapToEdge();
                    return true;
                }
                if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void startDrag(MotionEvent ev) {
        downRawX = ev.getRawX();
        downRawY = ev.getRawY();
        startTranslationX = getTranslationX();
        startTranslationY = getTranslationY();
        dragging = false;
    }

    /** Moves by translation, kept inside the parent's bounds. */
    private void moveTo(float translationX, float translationY) {
        View parent = (View) getParent();
        if (parent != null) {
            // Translation runs from -left (flush with the parent's left edge) to the parent's
            // width minus right (flush with its right edge).
            translationX = clamp(translationX, -getLeft(), parent.getWidth() - getRight());
            translationY = clamp(translationY, -getTop(), parent.getHeight() - getBottom());
        }
        setTranslationX(translationX);
        setTranslationY(translationY);
    }

    private void snapToEdge() {
        View parent = (View) getParent();
        if (parent == null) {
            return;
        }
        float centerX = getLeft() + getTranslationX() + getWidth() / 2f;
        // Example: parent 1080 wide, left 900, width 120, translation -600 gives a centre of 360,
        // below 540, so the target is -900, flush left. Only X is animated; Y stays where the drag
        // left it.
        float target = centerX < parent.getWidth() / 2f ? -getLeft() : parent.getWidth() - getRight();
        animate().translationX(target).setDuration(200).start();
    }

    private static float clamp(float value, float min, float max) {
        // When the view is larger than the parent the range is empty and min wins, pinning the
        // view to the left or top edge.
        return max < min ? min : Math.max(min, Math.min(max, value));
    }
}
