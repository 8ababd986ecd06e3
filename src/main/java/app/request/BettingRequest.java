/*
 * One bet as sent to the server. It holds the play, its numbers, stake and odds, the rooms it
 * belongs to, and optional lists of follow-bet entries and periods. Fields are set one at a time
 * with no checks, and lotteryRoomId and bankerId can be written but not read here.
 */
package app.request;

import java.util.List;

public class BettingRequest {
    /**
     * Held as a double, while the other money values travel as strings.
     */
    private double totalMoney;
    private String ryRoomId;
    private String chatRoomId;
    private String lotteryId;
    private String lotteryPlayId;
    private String lotteryNumber;
    private String bettingMoney;
    private String bettingUserId;
    private String bonusGroupId;
    private String odds;
    private String rebate;
    private int bettingNum;
    private String lotteryRoomId;
    private String bankerId;
    /**
     * The wildcard lists accept any element type; nothing here checks what they contain.
     */
    private List<?> bettingInfoList;
    private List<?> bettingRecordList;

    public double getTotalMoney() {
        return totalMoney;
    }

    public String getRyRoomId() {
        return ryRoomId;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public String getLotteryId() {
        return lotteryId;
    }

    public String getLotteryPlayId() {
        return lotteryPlayId;
    }

    public String getLotteryNumber() {
        return lotteryNumber;
    }

    public String getBettingMoney() {
        return bettingMoney;
    }

    public String getBettingUserId() {
        return bettingUserId;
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

    public int getBettingNum() {
        return bettingNum;
    }

    public List<?> getBettingInfoList() {
        return bettingInfoList;
    }

    public List<?> getBettingRecordList() {
        return bettingRecordList;
    }

    /**
     * A literal number binds to this double overload, and only text goes through the parsing one
     * below.
     */
    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    /** The total as computed text, e.g. "80" or "12.5". */
    public void setTotalMoney(String totalMoney) {
        // Double.parseDouble trims surrounding spaces, so " 7 " stores 7.0. Text such as "abc"
        // throws NumberFormatException and null throws NullPointerException; either way the old
        // total stays.
        this.totalMoney = Double.parseDouble(totalMoney);
    }

    /** The banker room's id, sent instead of chatRoomId for a bet in a banker room. */
    public void setLotteryRoomId(String lotteryRoomId) {
        this.lotteryRoomId = lotteryRoomId;
    }

    /**
     * Like lotteryRoomId, bankerId has a setter but no getter in this class.
     */
    public void setBankerId(String bankerId) {
        this.bankerId = bankerId;
    }

    public void setRyRoomId(String ryRoomId) {
        this.ryRoomId = ryRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public void setLotteryId(String lotteryId) {
        this.lotteryId = lotteryId;
    }

    public void setLotteryPlayId(String lotteryPlayId) {
        this.lotteryPlayId = lotteryPlayId;
    }

    public void setLotteryNumber(String lotteryNumber) {
        this.lotteryNumber = lotteryNumber;
    }

    public void setBettingMoney(String bettingMoney) {
        this.bettingMoney = bettingMoney;
    }

    public void setBettingUserId(String bettingUserId) {
        this.bettingUserId = bettingUserId;
    }

    public void setBonusGroupId(String bonusGroupId) {
        this.bonusGroupId = bonusGroupId;
    }

    public void setOdds(String odds) {
        this.odds = odds;
    }

    public void setRebate(String rebate) {
        this.rebate = rebate;
    }

    public void setBettingNum(int bettingNum) {
        this.bettingNum = bettingNum;
    }

    public void setBettingInfoList(List<?> bettingInfoList) {
        this.bettingInfoList = bettingInfoList;
    }

    public void setBettingRecordList(List<?> bettingRecordList) {
        this.bettingRecordList = bettingRecordList;
    }
}
