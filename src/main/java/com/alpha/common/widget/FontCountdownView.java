/*
 * Extends the CountdownView library view with one call, setFontRobust, which reaches the library's
 * private drawer object and sets the typeface on its text paints. The drawer is read from a field
 * declared on CountdownView. Each paint is then looked up by name anywhere up the drawer's class
 * chain, so it is found even if a superclass declares it.
 */
package com.alpha.common.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import java.lang.reflect.Field;

import cn.iwgang.countdownview.CountdownView;

/**
 * A CountdownView whose digits and suffixes can be drawn in a given font. The library keeps its
 * paints inside its private countdown drawer, so they are reached by reflection; if that fails the
 * view keeps the default font and works as before.
 */
public class FontCountdownView extends CountdownView {

    public FontCountdownView(Context context) {
        super(context);
    }

    public FontCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontCountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Draws the time and suffix texts in typeface; a null typeface or an unreachable paint leaves
     * the font unchanged.
     */
    public void setFontRobust(Typeface typeface) {
        if (typeface == null) {
            return;
        }
        try {
            // The lookup goes through CountdownView.class rather than getClass(), because the
            // field is private to the library class and this subclass does not declare it.
            Field drawerField = CountdownView.class.getDeclaredField("mCountdown");
            drawerField.setAccessible(true);
            Object drawer = drawerField.get(this);
            if (drawer == null) {
                return;
            }
            // A name with no matching field is skipped, so the paints that are found still get the
            // font.
            for (String name : new String[]{"mTimeTextPaint", "mSuffixTextPaint", "mMeasureHourWidthPaint"}) {
                Field paintField = findField(drawer.getClass(), name);
                if (paintField == null) {
                    continue;
                }
                paintField.setAccessible(true);
                Object paint = paintField.get(drawer);
                if (paint instanceof Paint) {
                    ((Paint) paint).setTypeface(typeface);
                }
            }
            // The view is measured and drawn again because the new font can change the text
            // widths.
            requestLayout();
            invalidate();
        } catch (ReflectiveOperationException | RuntimeException e) {
            // The font stays the default one.
        }
    }

    private static Field findField(Class<?> type, String name) {
        // Walks from the given class up to Object and returns the first declaration found, or null
        // when no class in the chain declares the name.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
                // Look in the superclass.
            }
        }
        return null;
    }
}
