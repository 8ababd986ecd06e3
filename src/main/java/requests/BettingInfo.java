/*
 * A bet line filled through setters; only lotteryNumber also has a getter. Money and rebate are
 * doubles, odds is a string, and the count and orderFollow are ints. Unset numbers therefore stay
 * 0 and unset strings stay null.
 */
package requests;

/**
 * One bet entry of a chat bet order (BettingRequest.bettingInfoList): lottery, play and bet ids,
 * the number, odds and rebate, the money and count, whether the chase stops on a win ("1"/"0"), and
 * where the order comes from (orderFollow).
 */
public class BettingInfo {
    private String lotteryId;
    private String lotteryPlayId;
    private String lotteryBettingId;
    private String lotteryNumber;
    /**
     * Odds is a string while rebate is a double, so each is set in its own form.
     */
    private String odds;
    private double rebate;
    /**
     * A string flag, not a boolean, so any value passes through unchecked.
     */
    private String autoStop;
    private double bettingMoney;
    private int bettingNum;
    /**
     * Its values are not defined here; any int is kept, and it is 0 when unset.
     */
    private int orderFollow;

    public void setLotteryId(String lotteryId) {
        this.lotteryId = lotteryId;
    }

    public void setLotteryPlayId(String lotteryPlayId) {
        this.lotteryPlayId = lotteryPlayId;
    }

    public void setLotteryBettingId(String lotteryBettingId) {
        this.lotteryBettingId = lotteryBettingId;
    }

    public String getLotteryNumber() {
        return lotteryNumber;
    }

    public void setLotteryNumber(String lotteryNumber) {
        this.lotteryNumber = lotteryNumber;
    }

    public void setOdds(String odds) {
        this.odds = odds;
    }

    public void setRebate(double rebate) {
        this.rebate = rebate;
    }

    public void setAutoStop(String autoStop) {
        this.autoStop = autoStop;
    }

    public void setBettingMoney(double bettingMoney) {
        this.bettingMoney = bettingMoney;
    }

    public void setBettingNum(int bettingNum) {
        this.bettingNum = bettingNum;
    }

    public void setOrderFollow(int orderFollow) {
        this.orderFollow = orderFollow;
    }
}
