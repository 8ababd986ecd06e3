package ui.animation;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class PlaceholderViewAnimator extends BaseViewAnimator<View> {

    /**
     * Being protected, it can only be constructed by subclasses or code in ui.animation. The view
     * is the one animated, whose theme gives the durations.
     */
    protected PlaceholderViewAnimator(@NonNull View view) {
        super(view);
    }
}
