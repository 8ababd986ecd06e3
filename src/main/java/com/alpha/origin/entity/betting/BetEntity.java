/*
 * Lets a bet-slip line move between screens as a Parcelable. The Parcel constructor reads sixteen
 * values in exactly the order writeToParcel writes them: seven strings, two ints, four doubles,
 * one boolean byte and two typed lists whose elements use the BetOdds and PlayLayout creators. The
 * amount fields have independent setters; nothing here keeps betCount, multi, betAmount and
 * costAmount in step, so a caller that changes one must update the others itself.
 */
package com.alpha.origin.entity.betting;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of the bet slip: lottery, play, picked numbers, bet count, unit and cost amount,
 * multiple, odds and rebate, and the play's layout for the slip screens.
 */
public class BetEntity implements Parcelable {
    private String lotteryId;
    private String lotteryPlayId;
    private String lotteryBettingId;
    private String playChildName;
    private String lotteryNumber;
    private String optBalls;
    private String format;
    private int betCount;
    private int multi;
    private double betAmount;
    private double costAmount;
    private double rebate;
    /**
     * Has no setter, so it comes only from the parcel or from reflective filling.
     */
    private double itemLimit;
    private boolean hasPositionBar;
    /**
     * Declared as a List, but after unparcelling it is always an ArrayList or null.
     */
    private List<BetOdds> oddsList;
    private ArrayList<PlayLayout> layoutRowEntityArrayList;

    public BetEntity() {
    }

    /**
     * Keep this in lockstep with writeToParcel: a field added, dropped or moved on one side shifts
     * every later read, so a double could be read where an int was written.
     */
    protected BetEntity(Parcel in) {
        lotteryId = in.readString();
        lotteryPlayId = in.readString();
        lotteryBettingId = in.readString();
        playChildName = in.readString();
        lotteryNumber = in.readString();
        optBalls = in.readString();
        format = in.readString();
        betCount = in.readInt();
        multi = in.readInt();
        betAmount = in.readDouble();
        costAmount = in.readDouble();
        rebate = in.readDouble();
        itemLimit = in.readDouble();
        // Any non-zero byte reads as true, which matches the 1 or 0 written below.
        hasPositionBar = in.readByte() != 0;
        // A list written as null comes back as null here, and an empty list as an empty ArrayList,
        // so callers must still check oddsList for null.
        oddsList = in.createTypedArrayList(BetOdds.CREATOR);
        layoutRowEntityArrayList = in.createTypedArrayList(PlayLayout.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lotteryId);
        dest.writeString(lotteryPlayId);
        dest.writeString(lotteryBettingId);
        dest.writeString(playChildName);
        dest.writeString(lotteryNumber);
        dest.writeString(optBalls);
        dest.writeString(format);
        dest.writeInt(betCount);
        dest.writeInt(multi);
        dest.writeDouble(betAmount);
        dest.writeDouble(costAmount);
        dest.writeDouble(rebate);
        dest.writeDouble(itemLimit);
        // true is written as 1 and false as 0.
        dest.writeByte((byte) (hasPositionBar ? 1 : 0));
        // Each element is flattened by its own writeToParcel, so BetOdds and PlayLayout must read
        // themselves back in that same order.
        dest.writeTypedList(oddsList);
        dest.writeTypedList(layoutRowEntityArrayList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static CREATOR to rebuild BetEntity instances from a parcel.
     */
    public static final Creator<BetEntity> CREATOR = new Creator<BetEntity>() {
        @Override
        public BetEntity createFromParcel(Parcel in) {
            return new BetEntity(in);
        }

        @Override
        public BetEntity[] newArray(int size) {
            return new BetEntity[size];
        }
    };

    public String getLotteryId() {
        return lotteryId;
    }

    public void setLotteryId(String lotteryId) {
        this.lotteryId = lotteryId;
    }

    public String getLotteryPlayId() {
        return lotteryPlayId;
    }

    public void setLotteryPlayId(String lotteryPlayId) {
        this.lotteryPlayId = lotteryPlayId;
    }

    public String getLotteryBettingId() {
        return lotteryBettingId;
    }

    public void setLotteryBettingId(String lotteryBettingId) {
        this.lotteryBettingId = lotteryBettingId;
    }

    public String getPlayChildName() {
        return playChildName;
    }

    public void setPlayChildName(String playChildName) {
        this.playChildName = playChildName;
    }

    public String getLotteryNumber() {
        return lotteryNumber;
    }

    public void setLotteryNumber(String lotteryNumber) {
        this.lotteryNumber = lotteryNumber;
    }

    public String getOptBalls() {
        return optBalls;
    }

    public String getFormat() {
        return format;
    }

    public int getBetCount() {
        return betCount;
    }

    public void setBetCount(int betCount) {
        this.betCount = betCount;
    }

    public int getMulti() {
        return multi;
    }

    /**
     * Changing the multiple does not touch costAmount or betAmount.
     */
    public void setMulti(int multi) {
        this.multi = multi;
    }

    public double getBetAmount() {
        return betAmount;
    }

    public double getCostAmount() {
        return costAmount;
    }

    /**
     * Stored as given, not derived from betAmount, betCount or multi in this class.
     */
    public void setCostAmount(double costAmount) {
        this.costAmount = costAmount;
    }

    public double getRebate() {
        return rebate;
    }

    public void setRebate(double rebate) {
        this.rebate = rebate;
    }

    public double getItemLimit() {
        return itemLimit;
    }

    public boolean isHasPositionBar() {
        return hasPositionBar;
    }

    public List<BetOdds> getOddsList() {
        return oddsList;
    }

    public void setOddsList(List<BetOdds> oddsList) {
        this.oddsList = oddsList;
    }

    /**
     * Returns the field itself, so changes the caller makes to the list alter this entity.
     */
    public ArrayList<PlayLayout> getLayoutRowEntityArrayList() {
        return layoutRowEntityArrayList;
    }

    public void setOptBalls(String optBalls) {
        this.optBalls = optBalls;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setBetAmount(double betAmount) {
        this.betAmount = betAmount;
    }
}
