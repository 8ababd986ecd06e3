/*
 * Keeps one shown flag and recomputes it on every lifecycle event that can change visibility.
 * Hooks fire only when the flag flips.
 */
package base;

import android.app.Activity;
import android.os.Bundle;

import androidx.viewbinding.ViewBinding;

/**
 * Binding fragment that reports when the user can see it: onFirstVisible the first time only,
 * onVisible every time it comes into view, onLazyHide when it leaves. A page counts as seen when
 * it is resumed, not hidden and (in a pager) the current page.
 */
public abstract class LazyBindingFragment<B extends ViewBinding> extends BaseBindingFragment<B> {
    private boolean seenOnce = false;
    private boolean shown = false;

    protected void onFirstVisible() {
    }

    protected void onVisible() {
    }

    protected void onLazyHide() {
    }

    private void updateShown() {
        // All three must hold. For example, a pager may set the hint true before resume; that
        // gives false, and the later onResume flips it to true and fires once.
        boolean now = isResumed() && !isHidden() && getUserVisibleHint();
        // Repeated events with no change, such as onHiddenChanged(false) on a page already shown,
        // fire nothing.
        if (now == shown) {
            return;
        }
        shown = now;
        if (now) {
            // seenOnce never resets, so onFirstVisible runs once per fragment instance, just
            // before the first onVisible.
            if (!seenOnce) {
                seenOnce = true;
                onFirstVisible();
            }
            onVisible();
        } else {
            onLazyHide();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateShown();
    }

    @Override
    public void onPause() {
        super.onPause();
        // After super.onPause, isResumed is already false, so the page counts as hidden and
        // onLazyHide fires.
        updateShown();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateShown();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateShown();
    }

    protected void openActivity(Class<? extends Activity> target, Bundle bundle) {
        startActivityWithBundle(target, bundle);
    }
}
