/*
 * Implemented by the buy screen; BuyStrategyPresenterImpl calls both methods on the main thread.
 */
package presenter;

import app.entity.StrategyEntity;

/** The buy screen of one strategy. */
public interface BuyStrategyView {

    void showStrategyInfo(StrategyEntity info);

    void onBuySuccess();
}
