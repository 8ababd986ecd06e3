/*
 * The calls SettingPresenterImpl makes on the screen; each one is made only while the presenter
 * still holds the view, that is, before onDestroy.
 */
package mvp;

import com.alpha.origin.entity.homepage.AppVersionInfo;

/** What SettingPresenterImpl tells the settings screen. */
public interface SettingView {

    void setCommonBackgroundDefault();

    void setBackgroundGrey();

    void refreshLoginState();

    void close();

    void showCurrencyName(String currencyName);

    void showVersionInfo(AppVersionInfo appVersionInfo);

    void updateCacheSize();
}
