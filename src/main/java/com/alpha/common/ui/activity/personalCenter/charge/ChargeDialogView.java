/*
 * Dialog contract that shows code-quantity details, toggles loading with an error message, hides
 * itself, and shows errors.
 */
package com.alpha.common.ui.activity.personalCenter.charge;

import core.BasePresenter;

public interface ChargeDialogView  extends BasePresenter {
    void showCodeInfo(int codeQuantityStatus, int codeQuantityQ, String codeQuantity);
    void setLoading(boolean loading,String errorMessage);
    void hideDialog();
    void showError(String message);
}
