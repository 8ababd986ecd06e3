/*
 * Declares the calls the credit transfer screen makes on its presenter, including the lifecycle
 * calls onResume and onDestroy that the screen passes on.
 */
package app.chess.transfer;

import com.alpha.origin.entity.chess.PlatformInfo;

import java.util.List;

/** The credit transfer screen's presenter: platform balances, transfers between them, exchange rates. */
public interface PresenterBase {

    void submitTransfer(double money, String platformId, String toPlatformId);

    void refreshBalance(String platformId);

    List<PlatformInfo> getPlatforms();

    void loadPlatforms(boolean showProgressBar);

    void updatePlatforms(List<PlatformInfo> list);

    void onDestroy();

    void onResume();

    void fetchExchangeRate(String scur);
}
