/*
 * Makes the dialog's content from a view binding through a chain of three factory methods, each
 * calling the next, so a subclass overrides whichever one it likes. If none is overridden, the
 * last one throws. onCreateView stores the binding, calls initView and returns the binding's root,
 * and onDestroyView clears the binding.
 */
package app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewbinding.ViewBinding;

/**
 * Base for dialog fragments whose content is a view binding. As in base.BaseBindingFragment, the
 * binding exists only between onCreateView and onDestroyView, and initView runs right after it
 * is made. Subclasses make the binding in inflateBinding, createBinding or createViewBinding
 * (whichever one they override).
 */
public abstract class BaseBindingDialogFragment<B extends ViewBinding> extends DialogFragment {
    protected B binding;

    protected B inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return createBinding(inflater, container);
    }

    protected B createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return createViewBinding(inflater, container);
    }

    protected B createViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        // Reached only when no subclass overrides any of the three factories. The message names
        // the concrete class.
        throw new IllegalStateException(getClass().getName() + " makes no view binding");
    }

    /** Runs once the binding is made; the dialog window is not set up yet. */
    public void initView() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = inflateBinding(inflater, container);
        // Runs before the root is returned to the framework, so initView can use the binding's
        // views but the view is not attached yet.
        initView();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reads of binding after this point get null until onCreateView makes a new one.
        binding = null;
    }
}
