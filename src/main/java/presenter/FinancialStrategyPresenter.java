/*
 * Implemented by FinancialStrategyPresenterImpl, which passes showLoading to its ApiCallback.
 */
package presenter;

/** Loads the totals of the strategy hub. */
public interface FinancialStrategyPresenter {

    void loadAssetSummary(boolean showLoading);
}
