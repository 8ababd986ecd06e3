/*
 * Callbacks that a chat screen implements to show its room join state, betting records, a lottery
 * list and charge information, and to hide its loading indicator.
 */
package com.alpha.common.ui.fragment.chat;

import com.alpha.origin.entity.charge.ChargeInfo;
import com.alpha.origin.entity.chat.ChatGroupInfo;
import com.alpha.origin.entity.homepage.Announcement;

import java.util.List;

public interface ChatView {

    void showRoomInfo(boolean joined, String lotteryId, String roomCode, String lotteryCode);

    void showBettingRecords(List<ChatGroupInfo> bettingRecords);

    void showLotteryList(List<Announcement> lotteryList);

    void hideLoading();

    void showChargeInfo(ChargeInfo chargeInfo);
}
