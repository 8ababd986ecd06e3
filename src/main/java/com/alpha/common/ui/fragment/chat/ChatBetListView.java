/*
 * A list-screen contract with no implementation in these files. Callers drive the refreshing,
 * enabled, selected and loading states, and they replace, insert, append or update BetGroup rows
 * by position and length. It also switches between no-data, network-error, warning, hint, info and
 * error states, and it reads back its title and its BetOperator records. Unlike the sibling bet
 * interfaces, it does not extend BasePresenter, so it carries none of that type's members.
 */
package com.alpha.common.ui.fragment.chat;

import android.text.SpannableStringBuilder;

import com.alpha.origin.entity.betting.BetGroup;
import com.alpha.origin.entity.betting.BetOperator;

import java.util.List;

public interface ChatBetListView {
    boolean isLoading();
    void setRefreshing(boolean isRefreshing);
    void setEnabledState(boolean isEnabled);
    void setSelectedState(boolean isSelected);
    void insertBetList(List<BetGroup> betList, int position, int length);
    void clearList();
    void setBetList(List<BetGroup> betList);
    void updateList(int startIndex, List<BetGroup> betList);
    void appendBetList(List<BetGroup> betList, int index, int length);
    void setTitleText(int position, SpannableStringBuilder chinese);
    void setUrl(String url);
    void showNetworkError();
    void setMessageWithTime(String chars, long tag, boolean isOddsChanged);
    void showWarning(String msg);
    void part(boolean isRefresh, List<BetGroup> periodsList, List<BetOperator> publicArg, double beginTime, long time);
    void setFilters(boolean showAll, boolean isPending, boolean isDingshang, String title, List<String> title2, long layerType);
    void setIndex(int index);
    void showHint(String str);
    void showNoData();
    void setCount(int count);
    void onLoadEnd();
    void showError(String title);
    void showInfo(String msg);
    void showLoading();
    String getTitle();
    void showTitle(String title);
    List<BetOperator> getRecordList();
}
