/*
 * Has getters only. No code in this class assigns the two fields, which start as null.
 */
package verify;

/** The forgot-password check's answer: the account and the id a password reset then quotes. */
public class UserCodeResult {
    private String userCode;
    private String targetId;

    public String getUserCode() {
        return userCode;
    }

    public String getTargetId() {
        return targetId;
    }
}
