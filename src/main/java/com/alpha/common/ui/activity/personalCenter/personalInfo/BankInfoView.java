/*
 * Callback for handing the view one account to display, or null.
 */
package com.alpha.common.ui.activity.personalCenter.personalInfo;

import com.alpha.origin.entity.homepage.BankAccount;

public interface BankInfoView {
    void showMaskedBankNo(BankAccount bankAccount);
}
