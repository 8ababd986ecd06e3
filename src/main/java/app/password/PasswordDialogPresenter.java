/*
 * Adds one call to BasePresenter: checkPassword, taking a room id and the typed text.
 */
package app.password;

import core.BasePresenter;

/**
 * Checks the password of a password chat room; the result returns through PasswordDialogView.
 */
public interface PasswordDialogPresenter extends BasePresenter {
    void checkPassword(String targetId, String password);
}
