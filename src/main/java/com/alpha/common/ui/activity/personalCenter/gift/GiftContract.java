/*
 * Declares the presenter calls the gift list screen makes: paged loading, claiming and detail
 * loading by list position, and the anti-cheat flag.
 */
package com.alpha.common.ui.activity.personalCenter.gift;

import core.BasePresenter;

public interface GiftContract extends BasePresenter {
    void loadGifts(int current, int size, boolean showLoading);
    void claimCourtesy(int pos, String id, String conditionId, String type, String ydToken);
    void loadCourtesyDetails(int pos, String id);
    boolean isAntiCheat();
}
