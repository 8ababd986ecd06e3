/*
 * Holds the list of BetPlay groups with a getter and no setter. The getter returns the stored list
 * itself, not a copy.
 */
package com.alpha.origin.entity.homepage;

import com.alpha.origin.entity.betting.BetPlay;

import java.util.ArrayList;

/** A lottery's plays: groups of plays, each play with its sub-plays (three levels of BetPlay). */
public class LotteryPlayList {
    private ArrayList<BetPlay> lotteryPlayList;

    public ArrayList<BetPlay> getLotteryPlayList() {
        return lotteryPlayList;
    }
}
