/*
 * Declares what the chat slip asks of its presenter. The slip sets the unit amount, the multiple,
 * the selected bets and the room ids, then loads periods, applies multiples, recomputes the total
 * and opens the order confirmation.
 */
package com.alpha.common.ui.fragment.chat;

import com.alpha.origin.entity.betting.Bet;
import com.alpha.origin.entity.betting.BetEntity;

import core.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat bet slip's presenter as its slip (JalveDorFragment) drives it: the selected bets, the
 * shared multiple and unit amount, the periods with their multiples, the total and the order.
 */
public interface BettingContract extends BasePresenter {

    void setUnitAmount(double amount);

    void setMultiple(int multiple);

    void setRecords(ArrayList<BetEntity> records);

    void setRoomIds(String chatId, String ryId);

    /** Gives every period the multiple, then recomputes the total. */
    void applyMultiple(int multiple, List<Bet> periods);

    /** Loads count periods of the lottery, each with the multiple and the unit amount. */
    void updateRecordMultiple(int multiple, String lotteryId, int count);

    /**
     * Recomputes the total for the periods given.
     */
    void calculateTotal(List<Bet> periods);

    /** Opens the order confirmation; its confirm button places the order. */
    void showBetDetailDialog(int multiple, int count, boolean stopWhenWin, List<Bet> periods);
}
