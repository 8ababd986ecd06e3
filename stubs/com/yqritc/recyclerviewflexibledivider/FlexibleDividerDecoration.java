package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Part of the stand-in for the yqritc flexible divider library (not served by any registry): a
 * RecyclerView decoration that leaves room after every item but the last and draws a divider
 * there, in a colour or a drawable. The subclasses say where (below or to the right of an item).
 */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    private static final int DEFAULT_SIZE = 2;

    protected final Paint paint = new Paint();
    protected final Drawable drawable;
    protected final int size;

    protected FlexibleDividerDecoration(Builder<?> builder) {
        paint.setColor(builder.color);
        drawable = builder.drawable;
        if (builder.size >= 0) {
            size = builder.size;
        } else if (drawable != null) {
            size = Math.max(drawable.getIntrinsicHeight(), drawable.getIntrinsicWidth());
        } else {
            size = DEFAULT_SIZE;
        }
    }

    /** Room the divider takes after the item. */
    protected abstract void setOffset(Rect outRect);

    /** Where the divider after this child goes. */
    protected abstract Rect dividerBounds(RecyclerView parent, View child);

    private static boolean isLast(RecyclerView parent, View child) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        int position = parent.getChildAdapterPosition(child);
        return adapter == null || position == RecyclerView.NO_POSITION || position >= adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (isLast(parent, view)) {
            outRect.set(0, 0, 0, 0);
        } else {
            setOffset(outRect);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(parent, child)) {
                continue;
            }
            Rect bounds = dividerBounds(parent, child);
            if (drawable != null) {
                drawable.setBounds(bounds);
                drawable.draw(canvas);
            } else {
                canvas.drawRect(bounds, paint);
            }
        }
    }

    public abstract static class Builder<B extends Builder<B>> {
        protected final Context context;
        private int color = Color.LTGRAY;
        private Drawable drawable;
        private int size = -1;

        protected Builder(Context context) {
            this.context = context;
        }

        @SuppressWarnings("unchecked")
        protected B self() {
            return (B) this;
        }

        public B colorResId(int colorId) {
            color = ContextCompat.getColor(context, colorId);
            return self();
        }

        public B sizeResId(int sizeId) {
            size = context.getResources().getDimensionPixelSize(sizeId);
            return self();
        }

        public B drawable(int drawableId) {
            drawable = ContextCompat.getDrawable(context, drawableId);
            return self();
        }
    }
}
