package app.request;

/**
 * lotteryId is public, so it may be set directly or through the setter.
 */
public class LotteryRef {
    @C5.c_2("lotteryId")
    public String lotteryId;

    public String getLotteryId() {
        return lotteryId;
    }

    public void setLotteryId(String lotteryId) {
        this.lotteryId = lotteryId;
    }
}
