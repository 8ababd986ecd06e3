/*
 * Narrows LazyBindingFragment so list pages only write createBinding, and routes openPage to
 * startActivityWithBundle.
 */
package base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * Lazy binding fragment for list pages; its binding is made in createBinding.
 */
public abstract class BaseRecyclerFragment<B extends ViewBinding> extends LazyBindingFragment<B> {

    public abstract B createBinding(LayoutInflater inflater, @Nullable ViewGroup container);

    @Override
    public B inflateBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        // inflateBinding is the hook the parent calls; it only forwards, so createBinding alone
        // decides the binding.
        return createBinding(inflater, container);
    }

    protected void openPage(Class<? extends Activity> target, Bundle bundle) {
        startActivityWithBundle(target, bundle);
    }
}
