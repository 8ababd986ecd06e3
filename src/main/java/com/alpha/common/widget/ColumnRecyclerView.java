/*
 * Wraps a RecyclerView in a grid layout manager that starts with one column. Callers widen it
 * later through setNumColumns, which changes the span count.
 */
package com.alpha.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView laid out as a grid whose column count is set like a GridView's, for the button
 * rows of the bet panels.
 */
public class ColumnRecyclerView extends RecyclerView {

    public ColumnRecyclerView(Context context) {
        // Passing null attrs sends every construction through the two-argument constructor, so the
        // grid manager is installed in one place.
        this(context, null);
    }

    public ColumnRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // setNumColumns casts the layout manager back to GridLayoutManager, so replacing it with
        // another kind makes that call throw ClassCastException.
        setLayoutManager(new GridLayoutManager(context, 1));
    }

    /** Lays the items out in numColumns columns; less than one counts as one. */
    public void setNumColumns(int numColumns) {
        ((GridLayoutManager) getLayoutManager()).setSpanCount(Math.max(1, numColumns));
    }
}
