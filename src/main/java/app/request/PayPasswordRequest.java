/*
 * Holds the new and old fund-password strings as write-only fields; oldPayPwd stays null when it
 * is never set.
 */
package app.request;

/** Body of setPayPwd: the new fund password and, when changing it, the old one (both encoded). */
public class PayPasswordRequest {
    private String payPwd;
    private String oldPayPwd;

    public void setPayPwd(String payPwd) {
        this.payPwd = payPwd;
    }

    public void setOldPayPwd(String oldPayPwd) {
        this.oldPayPwd = oldPayPwd;
    }
}
