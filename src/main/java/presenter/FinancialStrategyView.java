/*
 * Receives one summed record rather than the list; FinancialStrategyPresenterImpl calls it on
 * success.
 */
package presenter;

import app.entity.StrategyRecordEntity;

/** The strategy hub screen: the holder's totals. */
public interface FinancialStrategyView {

    void showAssetSummary(StrategyRecordEntity summary);
}
