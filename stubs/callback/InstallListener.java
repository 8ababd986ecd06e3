package callback;

import data.InstallData;

/**
 * Stand-in for the install-attribution SDK's listener (not served by any registry), written from
 * the app's callers.
 */
public interface InstallListener {
    void onInstallData(InstallData installData);
}
