package base;

import app.base.BaseActivity;

/**
 * Base of the main screen that takes apk downloads to the installer.
 */
public class BetDialog extends BaseActivity {

    protected void installApkFromPath(String path) {
        installApkFile(path);
    }
}
