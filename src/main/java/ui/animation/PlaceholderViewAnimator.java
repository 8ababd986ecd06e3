package ui.animation;

import android.view.View;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class PlaceholderViewAnimator extends BaseViewAnimator<View> {

    /**
     * Being protected, it can only be constructed by subclasses or code in ui.animation.
     */
    protected PlaceholderViewAnimator() {
        super(null);
    }
}
