/*
 * Adds to BaseActivity a way to rebuild the views of hosted fragment pages and two activity start
 * helpers. It also adds two callbacks the account page may call, which do nothing here.
 */
package base;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.base.BaseActivity;

/**
 * Base of a main screen that hosts its pages as fragments under a tab bar.
 */
public class BaseTabActivity extends BaseActivity {

    public void startActivityWithIntent(Intent intent) {
        startActivity(intent);
    }

    public void startActivityOfClass(Class<?> target) {
        openActivity(target);
    }

    /**
     * Rebuilds the views of the hosted pages by detaching and re-attaching them: only the page on
     * show when includeHidden is false, every added page when it is true.
     */
    protected void refreshContent(boolean includeHidden) {
        FragmentManager manager = getSupportFragmentManager();
        // Once state is saved, commitNow throws an IllegalStateException, so nothing is refreshed
        // then.
        if (manager.isStateSaved()) {
            return;
        }
        // Detach and attach go in two transactions committed one after the other. Within a single
        // transaction the FragmentManager can collapse the pair and leave the views unrebuilt.
        FragmentTransaction detach = manager.beginTransaction();
        FragmentTransaction attach = manager.beginTransaction();
        boolean any = false;
        for (Fragment fragment : manager.getFragments()) {
            if (fragment.isAdded() && (includeHidden || !fragment.isHidden())) {
                detach.detach(fragment);
                attach.attach(fragment);
                any = true;
            }
        }
        // Nothing is committed when no page matched, so no empty transactions are run.
        if (any) {
            detach.commitNow();
            attach.commitNow();
        }
    }

    /** The account page reports whether today is signed; the main screens take no action on it. */
    public void onSignChecked(boolean checked) {
    }

    /** The account page saved another bank channel; the main screens take no action on it. */
    public void onBankChanged() {
    }
}
