/*
 * Only lotteryNumber can be read and only bettingMoney and orderFollow can be changed. The other
 * fields keep whatever values the object already holds, and orderFollow reads 0 until set.
 */
package app.request;

/**
 * One bet entry of a follow-bet answer, sent back in a betting request: the fields the server
 * filled travel along unchanged.
 */
public class BettingInfoItem {
    private String lotteryId;
    private String lotteryPlayId;
    private String lotteryNumber;
    private String bettingMoney;
    private int bettingNum;
    private String odds;
    private String rebate;
    /** 4 marks a bet placed in a banker room. */
    private int orderFollow;

    public String getLotteryNumber() {
        return lotteryNumber;
    }

    public void setBettingMoney(String bettingMoney) {
        this.bettingMoney = bettingMoney;
    }

    public void setOrderFollow(int orderFollow) {
        this.orderFollow = orderFollow;
    }
}
