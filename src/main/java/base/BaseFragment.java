/*
 * Base for fragments that builds the view through a chain of overridable hooks and then runs the
 * setup hooks in a fixed order. By default createContentView falls through to createView, then
 * inflateLayout, then createViewBinding, so a subclass overrides whichever level suits it. If none
 * is overridden, the chain ends in an IllegalStateException. It also offers helpers that start
 * activities and a finishRefresh that stops the nearest SwipeRefreshLayout above the page.
 */
package base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Base for fragments that build their view in one of the create hooks: createContentView,
 * createView or inflateLayout returning the view, or createViewBinding returning a binding
 * (kept in "binding"). Once the view exists, initView, initViews and onViewReady run, in that
 * order, and "ready" stays true until onDestroyView.
 */
public abstract class BaseFragment<B extends ViewBinding> extends Fragment {
    /**
     * Set only by the default inflateLayout, so a subclass that overrides createContentView,
     * createView or inflateLayout leaves it null. It is nulled in onDestroyView, so the fragment
     * does not hold an old view tree.
     */
    protected B binding;
    protected boolean ready = false;

    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState);
    }

    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflateLayout(inflater, container, savedInstanceState);
    }

    protected View inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = createViewBinding(inflater, container);
        return binding.getRoot();
    }

    protected B createViewBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        // Reached only when no create hook was overridden, so a fragment with no view fails at
        // once, with its class name in the message.
        throw new IllegalStateException(getClass().getName() + " creates no view");
    }

    protected void initView() {
    }

    protected void initViews(View rootView) {
    }

    protected void onViewReady(View view) {
    }

    /** Runs from onViewCreated, after the view is attached to the fragment. */
    protected void onViewCreated(View view) {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = createContentView(inflater, container, savedInstanceState);
        initView();
        initViews(view);
        onViewReady(view);
        // ready turns true only after all three setup hooks have run, so code inside those hooks
        // still sees false.
        ready = true;
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Forwards to the one-argument hook, so subclasses override onViewCreated(View) and need
        // not call super themselves.
        onViewCreated(view);
    }

    @Override
    public void onDestroyView() {
        // ready is cleared before super runs and binding is nulled after, so code running during
        // the platform's view teardown sees ready false but binding still set.
        ready = false;
        super.onDestroyView();
        binding = null;
    }

    protected void openActivity(Class<?> target) {
        openPage(target, null);
    }

    protected void openActivity(Class<?> target, Bundle bundle) {
        openPage(target, bundle);
    }

    /** A null bundle starts the activity with no extras. */
    protected void openPage(Class<?> target, Bundle bundle) {
        // requireActivity throws when the fragment is not attached, so pages must not be opened
        // from a detached fragment.
        Intent intent = new Intent(requireActivity(), target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void startForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    /** Ends the pull-to-refresh of the nearest refresh layout around this page, if there is one. */
    protected void finishRefresh() {
        if (getView() == null) {
            return;
        }
        ViewParent parent = getView().getParent();
        // Walks up from the page's view; the first SwipeRefreshLayout found is stopped. If there
        // is no such ancestor, the loop ends with null and nothing changes.
        while (parent != null && !(parent instanceof SwipeRefreshLayout)) {
            parent = parent.getParent();
        }
        if (parent != null) {
            ((SwipeRefreshLayout) parent).setRefreshing(false);
        }
    }
}
