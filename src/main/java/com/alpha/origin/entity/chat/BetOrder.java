/*
 * Read-only record of another member's bet: every field has a getter and none a setter, so values
 * stay as received. It travels as a Parcelable through the JsonParcelable base and the typed
 * CREATOR.
 */
package com.alpha.origin.entity.chat;

import com.alpha.origin.entity.JsonParcelable;

/**
 * A bet another member placed, as the chat room shows it: the follow-bet window shows it and
 * places the same bet for the current user.
 */
public class BetOrder extends JsonParcelable {
    private String userId;
    private String lotteryId;
    private String lotteryName;
    private String lotteryIcon;
    private String lotteryPlayId;
    private String playName;
    private String periodNo;
    private String lotteryNumber;
    private int bettingNum;
    /**
     * bettingMoney and buyMoney are two independent doubles; nothing in this class derives one
     * from the other or from bettingNum.
     */
    private double bettingMoney;
    private double buyMoney;
    private String bonusGroupId;
    /**
     * odds and rebate are strings as received, so parse them before any arithmetic.
     */
    private String odds;
    private String rebate;
    /** "0": the limits of the selfFlag table apply; anything else: the customAmount table. */
    private String selfFlag;

    /**
     * Built by the inherited creator helper with this class, so rebuilding from a Parcel yields a
     * BetOrder.
     */
    public static final Creator<BetOrder> CREATOR = creator(BetOrder.class);

    public String getUserId() {
        return userId;
    }

    public String getLotteryId() {
        return lotteryId;
    }

    public String getLotteryName() {
        return lotteryName;
    }

    public String getLotteryIcon() {
        return lotteryIcon;
    }

    public String getLotteryPlayId() {
        return lotteryPlayId;
    }

    public String getPlayName() {
        return playName;
    }

    public String getPeriodNo() {
        return periodNo;
    }

    public String getLotteryNumber() {
        return lotteryNumber;
    }

    public int getBettingNum() {
        return bettingNum;
    }

    public double getBettingMoney() {
        return bettingMoney;
    }

    public double getBuyMoney() {
        return buyMoney;
    }

    public String getBonusGroupId() {
        return bonusGroupId;
    }

    public String getOdds() {
        return odds;
    }

    public String getRebate() {
        return rebate;
    }

    public String getSelfFlag() {
        return selfFlag;
    }
}
