/*
 * Describes a play that can nest sub-plays of its own type through lotteryPlayList, so a tree of
 * plays can be walked recursively. Parcelling is inherited from JsonParcelable, and CREATOR comes
 * from that class's creator helper for this class.
 */
package com.alpha.origin.entity.betting;

import com.alpha.origin.entity.JsonParcelable;
import java.util.ArrayList;
import java.util.List;

public class BetPlay extends JsonParcelable {
    private String playName;
    /**
     * Null until set; each child is itself a BetPlay.
     */
    private List<BetPlay> lotteryPlayList;
    private String lotteryPlayId;

    /**
     * Must stay public and static so Android can find it.
     */
    public static final Creator<BetPlay> CREATOR = creator(BetPlay.class);

    public String getPlayName() {
        return playName;
    }

    public List<BetPlay> getLotteryPlayList() {
        return lotteryPlayList;
    }

    public String getLotteryPlayId() {
        return lotteryPlayId;
    }

    public void setPlayName(String playName) {
        this.playName = playName;
    }

    public void setLotteryPlayList(List<BetPlay> lotteryPlayList) {
        this.lotteryPlayList = lotteryPlayList;
    }

    public void setLotteryPlayId(String lotteryPlayId) {
        this.lotteryPlayId = lotteryPlayId;
    }

    /** A sub-play's bet format (how picks are joined), odds, balls to pick for one bet and rows. */
    private String format;
    private double odds;
    /**
     * Read-only here, like format, odds and betGroupList.
     */
    private int needCount;
    private ArrayList<BetGroup> betGroupList;

    public String getFormat() {
        return format;
    }

    public double getOdds() {
        return odds;
    }

    public int getNeedCount() {
        return needCount;
    }

    public ArrayList<BetGroup> getBetGroupList() {
        return betGroupList;
    }
}
