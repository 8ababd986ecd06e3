package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.interfaces.IPickerViewData;
import com.contrarywind.listener.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.wheel.WheelFlingListener;
import app.wheelpicker.FlingTask;
import app.wheelpicker.SettleScrollTask;
import app.wheelpicker.WheelHandler;

/**
 * Stand-in for the contrarywind wheel view (not served by any registry): a small working wheel
 * that shows a list of items, scrolls by drag and fling, settles on one item and reports it. Its
 * fling and settle steps are the app's own app.wheel and app.wheelpicker classes; the members they
 * call keep the short names they call them by (r, b, j, o, t, b_2).
 */
public class WheelView extends View {

    /** Why the wheel settles: after a fling, or after the finger lets go. */
    public enum b_2 {
        FLING, DRAG
    }

    private static final int VISIBLE_ITEMS = 5;

    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "WheelView");
        thread.setDaemon(true);
        return thread;
    });

    private final WheelHandler handler;
    private final GestureDetector gestureDetector;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private volatile ScheduledFuture<?> future;
    private OnItemSelectedListener listener;
    private List<?> items = new ArrayList<>();
    private String label;
    private boolean centerLabelOnly = true;
    private boolean loop;
    private volatile float totalScrollY;
    private int initPosition;
    private int textColorCenter = Color.BLACK;
    private int textColorOut = Color.GRAY;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new WheelHandler(this);
        gestureDetector = new GestureDetector(context, new WheelFlingListener(this));
        gestureDetector.setIsLongpressEnabled(false);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(18);
        dividerPaint.setColor(Color.LTGRAY);
        dividerPaint.setStrokeWidth(1f);
    }

    public void setItems(List<?> items) {
        this.items = items == null ? new ArrayList<>() : items;
        setCurrentItem(Math.min(initPosition, Math.max(0, this.items.size() - 1)));
    }

    public void setCurrentItem(int index) {
        b();
        initPosition = index;
        totalScrollY = 0;
        invalidate();
    }

    /** The item at the middle of the wheel. */
    public int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        int index = initPosition + Math.round(totalScrollY / getItemHeight());
        return loop ? Math.floorMod(index, count) : Math.max(0, Math.min(count - 1, index));
    }

    public void setCyclic(boolean cyclic) {
        loop = cyclic;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Text size in sp. */
    public void setTextSize(float sp) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        requestLayout();
    }

    public void setTextColorCenter(int color) {
        textColorCenter = color;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    /** Text drawn after the item, e.g. a unit; on the middle item only when centerOnly. */
    public void setLabel(String label, boolean centerOnly) {
        this.label = label;
        this.centerLabelOnly = centerOnly;
        invalidate();
    }

    // ---- members the fling and settle parts call ----

    /** Starts a fling with this vertical velocity. */
    public final void r(float velocityY) {
        b();
        future = EXECUTOR.scheduleWithFixedDelay(new FlingTask(this, velocityY), 0, 5, TimeUnit.MILLISECONDS);
    }

    /** Stops the running fling or settle. */
    public void b() {
        if (future != null && !future.isCancelled()) {
            future.cancel(true);
            future = null;
        }
    }

    /** Whether the wheel wraps around. */
    public final boolean j() {
        return loop;
    }

    /** Called on the main thread once the wheel has settled: reports the middle item. */
    public final void o() {
        if (listener != null) {
            listener.onItemSelected(getCurrentItem());
        }
    }

    /** Settles the wheel so that an item sits exactly in the middle. */
    public void t(b_2 action) {
        b();
        float itemHeight = getItemHeight();
        float offset = ((totalScrollY % itemHeight) + itemHeight) % itemHeight;
        int move = (int) (offset > itemHeight / 2f ? itemHeight - offset : -offset);
        future = EXECUTOR.scheduleWithFixedDelay(new SettleScrollTask(this, move), 0, 10, TimeUnit.MILLISECONDS);
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    public float getTotalScrollY() {
        return totalScrollY;
    }

    public void setTotalScrollY(float totalScrollY) {
        this.totalScrollY = totalScrollY;
    }

    public float getItemHeight() {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        return Math.max(1f, (metrics.descent - metrics.ascent) * 2f);
    }

    public int getInitPosition() {
        return initPosition;
    }

    public int getItemsCount() {
        return items.size();
    }

    // ---- view ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (getItemHeight() * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        float itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, dividerPaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, dividerPaint);
        if (count == 0) {
            return;
        }
        int change = (int) Math.floor(totalScrollY / itemHeight);
        float rest = totalScrollY - change * itemHeight;
        int half = VISIBLE_ITEMS / 2 + 1;
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float baseline = -(metrics.ascent + metrics.descent) / 2f;
        for (int k = -half; k <= half; k++) {
            int index = initPosition + change + k;
            if (loop) {
                index = Math.floorMod(index, count);
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + k * itemHeight - rest;
            boolean center = Math.abs(y - centerY) < itemHeight / 2f;
            textPaint.setColor(center ? textColorCenter : textColorOut);
            String text = textOf(items.get(index));
            if (label != null && (center || !centerLabelOnly)) {
                text = text + label;
            }
            canvas.drawText(text, getWidth() / 2f, y + baseline, textPaint);
        }
    }

    private static String textOf(Object item) {
        if (item instanceof IPickerViewData) {
            return ((IPickerViewData) item).getPickerViewText();
        }
        return String.valueOf(item);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean flung = gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                b();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY - event.getRawY();
                lastY = event.getRawY();
                totalScrollY = clamp(totalScrollY + dy);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!flung) {
                    t(b_2.DRAG);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private float clamp(float scroll) {
        if (loop) {
            return scroll;
        }
        float itemHeight = getItemHeight();
        float top = -initPosition * itemHeight;
        float bottom = (getItemsCount() - 1 - initPosition) * itemHeight;
        return Math.max(top, Math.min(bottom, scroll));
    }
}
