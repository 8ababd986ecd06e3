/*
 * Implemented by BuyStrategyPresenterImpl, which reports results to a BuyStrategyView.
 */
package presenter;

import app.request.StrategyRequest;

/** Loads one strategy's setting and buys it. */
public interface BuyStrategyPresenter {

    void loadStrategy(String strategyId);

    void buyStrategy(StrategyRequest request);
}
