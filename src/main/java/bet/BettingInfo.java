/*
 * Read-only record of one bet with no setters, so its fields are only filled from outside;
 * unfilled ones read as null, 0 or 0.0.
 */
package bet;

/** One placed bet: lottery, play, period, picked numbers, bet count, amount and status. */
public class BettingInfo {
    private String lotteryBettingId;
    private String lotteryId;
    private String lotteryName;
    private String playName;
    private String periodNo;
    private String lotteryNumber;
    private int bettingNum;
    /**
     * bettingMoney is a double, so sums of amounts can carry binary rounding.
     */
    private double bettingMoney;
    /**
     * status and createTime are raw strings that are not parsed here, so callers decide their
     * meaning and format.
     */
    private String status;
    private String createTime;

    public String getLotteryBettingId() {
        return lotteryBettingId;
    }

    public String getLotteryId() {
        return lotteryId;
    }

    public String getLotteryName() {
        return lotteryName;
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

    public String getStatus() {
        return status;
    }

    public String getCreateTime() {
        return createTime;
    }
}
