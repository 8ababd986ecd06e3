/*
 * A plain data holder for one bet record: lottery, period, play, chosen numbers, stake, prize and
 * status.
 */
package model;

/** One lottery bet in the user's bet records, as the server lists it. */
public class LotteryOrderItem {

    private String lotteryName;
    private String periodNo;
    private String playName;
    private String lotteryNumber;
    /**
     * Stake and prize are held as double, so they carry binary floating-point rounding.
     */
    private double buyMoney;
    private double prize;
    private String status;
    private String statusDesc;
    /**
     * Has a getter but no setter, so it is null unless it is filled without going through this
     * class's methods.
     */
    private String userBettingRecordId;

    public String getUserBettingRecordId() {
        return userBettingRecordId;
    }

    public String getLotteryName() {
        return lotteryName;
    }

    public void setLotteryName(String lotteryName) {
        this.lotteryName = lotteryName;
    }

    public String getPeriodNo() {
        return periodNo;
    }

    public void setPeriodNo(String periodNo) {
        this.periodNo = periodNo;
    }

    public String getPlayName() {
        return playName;
    }

    public void setPlayName(String playName) {
        this.playName = playName;
    }

    public String getLotteryNumber() {
        return lotteryNumber;
    }

    public void setLotteryNumber(String lotteryNumber) {
        this.lotteryNumber = lotteryNumber;
    }

    public double getBuyMoney() {
        return buyMoney;
    }

    public void setBuyMoney(double buyMoney) {
        this.buyMoney = buyMoney;
    }

    public double getPrize() {
        return prize;
    }

    public void setPrize(double prize) {
        this.prize = prize;
    }

    /** "02" for a winning bet. */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Separate text for the status; nothing here keeps it in step with the status code.
     */
    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }
}
