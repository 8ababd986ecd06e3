/*
 * Screen lifecycle calls, plus one action that sends the old and the new fund password, both
 * encoded by the caller.
 */
package mvp;

import android.os.Bundle;

/** Changes the fund password; both PINs come encoded. */
public interface FundPwdModifyPresenter {
    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void updatePassword(String encodedOldPassword, String encodedNewPassword);
}
