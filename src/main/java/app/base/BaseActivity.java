/*
 * Shared base for the app's activities. It builds and starts intents under many names, opens the
 * system installer on a downloaded apk, shows one reused modal loading dialog and short toasts,
 * and rewrites a server path for one demo setup. Every class-based helper funnels into intentFor
 * and then into the platform startActivity or startActivityForResult. The loading dialog is the
 * only state, and onDestroy hides it before the activity goes.
 */
package app.base;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;

import com.alpha.book.R;

import utils.PrefsUtils;

/**
 * Base of the app's screens. Subclasses set their own content view and status bar in onCreate;
 * this class only gives them the start helpers, a loading dialog and a short message.
 * The start helpers differ only in name: each builds the intent (with the bundle as extras when
 * one is given) and starts it, with or without a request code.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Created on the first showLoading(true) and kept for the activity's life, so every later show
     * or hide works on the same dialog.
     */
    private ProgressDialog loadingDialog;

    /**
     * Sets only the target class and the extras, with no flags, so the new screen opens in the
     * current task.
     */
    private Intent intentFor(Class<?> target, Bundle bundle) {
        Intent intent = new Intent(this, target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    /**
     * Starts the target with no extras.
     */
    public void openActivity(Class<?> target) {
        startActivity(intentFor(target, null));
    }

    public void openActivity(Class<?> target, Bundle bundle) {
        startActivity(intentFor(target, bundle));
    }

    /**
     * This overload takes a Class, so it does not clash with the platform's startActivity(Intent)
     * that the other helpers call.
     */
    public void startActivity(Class<?> target) {
        openActivity(target);
    }

    /**
     * This and the other Intent helpers hand the caller's intent to startActivity unchanged.
     */
    public void openActivity(Intent intent) {
        startActivity(intent);
    }

    public void openPage(Class<?> target) {
        openActivity(target);
    }

    public void openPage(Class<?> target, Bundle bundle) {
        openActivity(target, bundle);
    }

    public void launch(Class<?> target) {
        openActivity(target);
    }

    public void launch(Class<?> target, Bundle bundle) {
        openActivity(target, bundle);
    }

    public void launch(Intent intent) {
        startActivity(intent);
    }

    public void launchActivity(Class<?> target) {
        openActivity(target);
    }

    public void navigateToClass(Class<?> target) {
        openActivity(target);
    }

    public void openActivityWithBundle(Class<?> target, Bundle bundle) {
        openActivity(target, bundle);
    }

    public void openActivityWithExtras(Class<?> target, Bundle bundle) {
        openActivity(target, bundle);
    }

    public void launchActivityWithBundle(Class<?> target, Bundle bundle) {
        openActivity(target, bundle);
    }

    public void navigateWithBundle(Class<?> target, Bundle bundle) {
        openActivity(target, bundle);
    }

    public void openIntent(Intent intent) {
        startActivity(intent);
    }

    public void launchIntent(Intent intent) {
        startActivity(intent);
    }

    public void navigateTo(Intent intent) {
        startActivity(intent);
    }

    public void navigate(Intent intent) {
        startActivity(intent);
    }

    public void startIntent(Intent intent) {
        startActivity(intent);
    }

    /** Starts the intent; when no activity can take it, nothing opens. */
    public void startIntentSafely(Intent intent) {
        // Only ActivityNotFoundException is caught. The stack trace is printed and the call
        // returns without telling the user.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void openActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    /**
     * The Bundle comes after the request code here, unlike in openActivity(target, bundle).
     */
    public void openActivityForResult(Class<?> target, int requestCode, Bundle bundle) {
        startActivityForResult(intentFor(target, bundle), requestCode);
    }

    public void openForResult(Class<?> target, int requestCode, Bundle bundle) {
        startActivityForResult(intentFor(target, bundle), requestCode);
    }

    public void launchForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public void launchForResult(Class<?> target, int requestCode, Bundle bundle) {
        startActivityForResult(intentFor(target, bundle), requestCode);
    }

    public void launchIntentForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public void navigateForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public void startForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    /**
     * The server path segment for a request: the given one, with "tgtest" swapped for
     * "tgdemoi18ntest" only when the bool flag is set, the flavor name matches and "isVg" is on
     * (as base.BaseBindingFragment.adjustDemoText does).
     */
    public String buildUrl(Context context, String path) {
        // All three conditions must hold: the demoSwitch bool resource, the flavor name containing
        // the given text, and the isVg preference, which is false when never stored. Otherwise the
        // path comes back unchanged; for example, with isVg never stored, any path is returned as
        // it is. replace swaps every occurrence, not only the first.
        return context.getResources().getBoolean(R.bool.demoSwitch) && context.getString(R.string.flavorName).contains("yanli")
                && PrefsUtils.prefs(context).getBoolean("isVg", false) ? path.replace("tgtest", "tgdemoi18ntest") : path;
    }

    /**
     * Returns exactly what buildUrl returns for the same path.
     */
    public String getAuthHeader(Context context, String path) {
        return buildUrl(context, path);
    }

    /** Opens the system installer on a downloaded apk, shared through the app's FileProvider. */
    protected void installApkFile(String path) {
        File file = new File(path);
        // The authority is the package name plus ".fileprovider". It must match a FileProvider
        // declared for the app and cover the file's folder, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK opens the installer in its own task, and the read grant lets it open the
        // content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    /** Shows (true) or hides (false) one modal loading dialog; repeated calls reuse it. */
    public void showLoading(boolean show) {
        if (show) {
            if (loadingDialog == null) {
                loadingDialog = new ProgressDialog(this);
                loadingDialog.setMessage("加载中...");
                // Not cancelable, so the back key does not close it; only showLoading(false) or
                // onDestroy does.
                loadingDialog.setCancelable(false);
            }
            // Does not show while the activity is finishing, and does not show twice when the
            // dialog is already up.
            if (!loadingDialog.isShowing() && !isFinishing()) {
                loadingDialog.show();
            }
        } else if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void setLoadingState(boolean loading) {
        showLoading(loading);
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy, so the dialog is gone before the activity's window is.
        showLoading(false);
        super.onDestroy();
    }
}
