/*
 * Adds one request, loadLoginLogs, to the BasePresenter contract.
 */
package loginlog;

import core.BasePresenter;

/** Loads the user's recent logins. */
public interface LoginLogPresenter extends BasePresenter {
    void loadLoginLogs();
}
