/*
 * Screen lifecycle calls, plus one action that sends a new fund password already encoded by the
 * caller.
 */
package mvp;

import android.os.Bundle;

/** Sets the first fund password; the PIN comes encoded. */
public interface FundPasswordPresenter {
    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void submitPassword(String encodedPassword);
}
