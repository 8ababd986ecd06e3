/*
 * Holds the old and new password strings as write-only fields; this class does no encoding or
 * comparison itself.
 */
package app.request;

/** Body of modifyPassword: the old and the new login password (both encoded). */
public class ModifyPasswordRequest {
    private String oldPassword;
    private String newPassword;

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
