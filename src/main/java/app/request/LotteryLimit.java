package app.request;

/**
 * lotteryId is a long and minMoney a double, so both read 0 when unset; speechMode stays null.
 */
public class LotteryLimit {
    @C5.c_2("lotteryId")
    private long lotteryId;
    @C5.c_2("minMoney")
    private double minMoney;
    @C5.c_2("speechMode")
    private String  speechMode;

    public long getLotteryId() {
        return lotteryId;
    }

    public double getMinMoney() {
        return minMoney;
    }

    public String getSpeechMode() {
        return speechMode;
    }

    public void setLotteryId(long lotteryId) {
        this.lotteryId = lotteryId;
    }

    public void setMinMoney(double minMoney) {
        this.minMoney = minMoney;
    }

    public void setSpeechMode(String speechMode) {
        this.speechMode = speechMode;
    }
}
