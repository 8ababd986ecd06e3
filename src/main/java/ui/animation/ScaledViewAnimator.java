/*
 * Animator that reads horizontal and vertical padding dimensions from resources at construction,
 * in addition to the timings the base class resolves.
 */
package ui.animation;

import android.content.res.Resources;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.alpha.book.R;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ScaledViewAnimator extends BaseViewAnimator<View> {

    private final float horizontalPadding;
    private final float verticalPadding;

    public ScaledViewAnimator(@NonNull View view) {
        super(view);
        Resources resources = view.getResources();
        // getDimension returns pixels already scaled for the display density.
        horizontalPadding = resources.getDimension(R.dimen.m3_badge_with_text_horizontal_padding);
        verticalPadding = resources.getDimension(R.dimen.m3_badge_with_text_vertical_padding);
    }
}
