/*
 * Stores the tab select listener as it passes it on to CommonTabLayout, so getOnTabSelectListener
 * can hand the same object back.
 */
package com.alpha.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

/**
 * Bottom tab bar of the main screens. Keeps the listener it was given, so a screen that changes
 * the tab itself (setCurrentTab does not notify) can call the listener by hand.
 */
public class MainTabLayout extends CommonTabLayout {
    private OnTabSelectListener onTabSelectListener;

    public MainTabLayout(Context context) {
        super(context);
    }

    public MainTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        // The listener is stored before the super call. A screen that calls setCurrentTab can then
        // fetch it and call onTabSelect itself.
        onTabSelectListener = listener;
        super.setOnTabSelectListener(listener);
    }

    public OnTabSelectListener getOnTabSelectListener() {
        return onTabSelectListener;
    }
}
