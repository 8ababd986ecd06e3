/*
 * Passes an apk path on to the inherited installApkFile.
 */
package base;

/**
 * Base of the main screen that takes apk downloads to the installer.
 */
public class BetDialog extends BaseTabActivity {

    protected void installApkFromPath(String path) {
        installApkFile(path);
    }
}
