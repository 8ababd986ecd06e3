/*
 * Builds one ImageView per page from the pager's adapter, then copies the pager's selection onto
 * the views' selected state. The icons' selected state therefore follows page changes. Calling
 * setViewPager again clears and rebuilds the row.
 */
package com.alpha.origin.widget.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import indicator.PageIconAdapter;

/**
 * A row of icons under a ViewPager, one per page (the adapter's {@link PageIconAdapter} icon);
 * the icon of the current page is selected.
 */
public class IconPageIndicator extends LinearLayout {

    public IconPageIndicator(Context context) {
        this(context, null);
    }

    public IconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(ViewPager viewPager) {
        removeAllViews();
        // The pager's adapter must implement PageIconAdapter. Otherwise the cast throws, and a
        // null adapter fails at getCount.
        PageIconAdapter icons = (PageIconAdapter) viewPager.getAdapter();
        for (int i = 0; i < icons.getCount(); i++) {
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(icons.getIconResId(i));
            addView(icon);
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Applies the starting page at once, since the listener fires only when the page later
        // changes.
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // A position outside the children leaves every icon unselected.
            getChildAt(i).setSelected(i == position);
        }
    }
}
