/*
 * Base for view animators. It keeps the target view and, at construction, resolves an easing
 * interpolator and three durations from that view's theme, using fixed fallbacks when the theme
 * lacks the attributes.
 */
package ui.animation;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.core.view.animation.PathInterpolatorCompat;

import com.google.android.material.motion.MotionUtils;

import com.alpha.book.R;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class BaseViewAnimator<V extends View> {

    @NonNull
    protected final V view;
    protected final int shortDuration;
    protected final int mediumDuration;
    protected final int longDuration;

    @NonNull
    private final TimeInterpolator interpolator;

    public BaseViewAnimator(@NonNull V view) {
        this.view = view;

        Context context = view.getContext();
        // The fallback is a cubic path curve with control points (0,0) and (0,1).
        interpolator = MotionUtils.resolveThemeInterpolator(context, R.attr.ALPHA_2, PathInterpolatorCompat.create(0.0F, 0.0F, 0.0F, 1.0F));
        // Each duration is in milliseconds, with 300, 150 and 100 as the defaults when the
        // attribute is missing.
        shortDuration = MotionUtils.resolveThemeDuration(context, R.attr.LONG_3, 300);
        mediumDuration = MotionUtils.resolveThemeDuration(context, R.attr.MEDIUM_3, 150);
        longDuration = MotionUtils.resolveThemeDuration(context, R.attr.SHORT_3, 100);
    }
}
