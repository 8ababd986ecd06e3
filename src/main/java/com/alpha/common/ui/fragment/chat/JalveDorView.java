/*
 * Declares a view contract that exposes the current bet entries and a way to clear them.
 */
package com.alpha.common.ui.fragment.chat;

import com.alpha.origin.entity.betting.BetEntry;

import core.BaseView;

import java.util.List;

public interface JalveDorView extends BaseView {
    List<BetEntry> getBets();

    void clearBets();
}
