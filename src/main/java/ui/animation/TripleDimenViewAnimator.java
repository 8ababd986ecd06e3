/*
 * Animator that loads three inset dimensions from resources when it is built, on top of the theme
 * timings and interpolator the base class resolves.
 */
package ui.animation;

import android.content.res.Resources;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.alpha.book.R;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class TripleDimenViewAnimator extends BaseViewAnimator<View> {

    private final float startInset;
    private final float middleInset;
    private final float endInset;

    public TripleDimenViewAnimator(@NonNull View view) {
        super(view);

        Resources resources = view.getResources();
        // Values are pixels already scaled for the device's display density.
        startInset = resources.getDimension(R.dimen.m3_snackbar_margin);
        middleInset = resources.getDimension(R.dimen.m3_side_sheet_margin_detached);
        endInset = resources.getDimension(R.dimen.m3_side_sheet_width);
    }

}
