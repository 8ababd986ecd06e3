/*
 * Declares the one request a profile presenter must implement and gives default bodies to the two
 * other calls the screen makes, so an implementation only has to write loadBankInfo.
 */
package com.alpha.common.ui.activity.personalCenter.personalInfo;

import core.BasePresenter;

/** Loads the payout account the profile screen shows, masked. */
public interface BasicInfoPresenter extends BasePresenter {

    void loadBankInfo();

    /** Same as {@link #loadBankInfo}, under the name the profile screen calls on resume. */
    default void loadBankCard() {
        loadBankInfo();
    }

    /** Called as the screen pauses and resumes; nothing to do unless a presenter overrides it. */
    default void updateState() {
    }
}
