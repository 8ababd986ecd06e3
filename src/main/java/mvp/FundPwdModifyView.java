/*
 * Told once the server has accepted the fund password change.
 */
package mvp;

/** The fund password change screen, as its presenter sees it. */
public interface FundPwdModifyView {
    void onSuccess();
}
