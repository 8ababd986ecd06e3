/*
 * Carries the account code, the targetId from the check and the new password as three strings with
 * getters and setters.
 */
package app.request;

/** Sets a new login password for an account that passed the forgot-password check (targetId). */
public class ResetPasswordRequest {
    private String userCode;
    private String targetId;
    /**
     * The password is stored as given; no encoding happens in this class.
     */
    private String password;

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
