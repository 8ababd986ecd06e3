/*
 * Declares the callbacks a transfer presenter makes on the credit transfer screen: one per
 * finished load, balance refresh or transfer, each acting on the screen's platform list or form.
 */
package app.chess.transfer;

import com.alpha.origin.entity.charge.ChargeInfo;
import com.alpha.origin.entity.chess.PlatformInfo;

import java.util.List;

/** The credit transfer screen as its presenter (TransferPresenter) sees it. */
public interface BalanceView {

    /** One platform's balance was refreshed; position is its row. */
    void onItemUpdated(int position);

    void onExchangeRateLoaded(ChargeInfo exchangeRate);

    /** The platform list answered by a transfer. */
    void onPlatformsLoaded(List<PlatformInfo> platforms);

    /** The platform list was loaded (or replaced after a transfer); the form is cleared. */
    void onTransferSuccess(List<PlatformInfo> platforms);

    void resetForm();
}
