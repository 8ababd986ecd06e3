/*
 * Declares the single call a presenter makes to hand the login log screen its entries.
 */
package loginlog;

import com.alpha.origin.entity.personal.LoginLogEntry;

import java.util.List;

/** The login log screen, as its presenter sees it. */
public interface LoginLogView {
    void showLoginLogs(List<LoginLogEntry> data);
}
