/*
 * Wraps one already inflated view as a ViewBinding with nothing else to look up; bind is the only
 * way to make one, since the constructor is private.
 */
package app.video.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the view included in detail_page under included_layout. DetailPageBinding reaches
 * that view only through this object; it has no children of its own to look up.
 */
public final class IncludedLayoutBinding implements ViewBinding {

    @NonNull
    private final View rootView;

    private IncludedLayoutBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludedLayoutBinding bind(@NonNull View rootView) {
        // A null root is refused at once with a NullPointerException naming rootView, so getRoot
        // never returns null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new IncludedLayoutBinding(rootView);
    }
}
