/*
 * Told once a fund password has been set on the server.
 */
package mvp;

/** The fund password set screen, as its presenter sees it. */
public interface FundPasswordView {
    void onSuccess();
}
