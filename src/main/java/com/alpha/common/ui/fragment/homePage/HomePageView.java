/*
 * Contract extending BasePresenter with setters for enabled, header, button, tab, filter and
 * refresh state, and getters that return title, game name, user name, description, status text and
 * rule URL strings. It also has methods for toasts, chat messages, progress, dismissing loading,
 * refreshing the list and the empty state.
 */
package com.alpha.common.ui.fragment.homePage;

import core.BasePresenter;

import com.alpha.origin.entity.chat.ChatRoom;

public interface HomePageView extends BasePresenter {

    void setEnabledState(boolean state, boolean rejectReason);

    void setHeaderVisible(boolean state);

    void showToast(String msg);

    void setButtonsVisible(boolean isVisible, boolean mode);

    void updateFilters(boolean isAllGames, boolean knowBoolean, boolean resetBoolean, boolean isNeedOrder);

    void setRefreshing(boolean isVisible);

    String getActivityTitle();

    String getGameName();

    String getUserName();

    String getDescription();

    void showMessage(String data, ChatRoom appContent);

    void setTabVisible(boolean isVisible);

    void dismissLoading();

    void showProgress();

    void refreshList();

    String getStatusText();

    String getActivityRuleUrl();

    void showEmptyState();
}
