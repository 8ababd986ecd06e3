/*
 * Screen lifecycle calls, paired with the actions the settings screen triggers: refreshing the
 * log-out button, showing the currency, switching account and logging out.
 */
package mvp;

import android.os.Bundle;

/** The settings screen's presenter: version check, login state, currency, log-out and switching account. */
public interface SettingPresenter {

    void init(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void pause();

    void stop();

    void onDestroy();

    void refresh();

    void showDefaultCurrency();

    void switchAccount();

    void logout();
}
