package app.password;

/**
 * Callback from PasswordDialogPresenter to the room password dialog.
 */
public interface PasswordDialogView {
    /** The server accepted the room's password. */
    void onPasswordResult();
}
