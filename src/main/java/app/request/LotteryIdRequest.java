package app.request;

/**
 * Carries a single lotteryId as text; it is null until set.
 */
public class LotteryIdRequest {
    @C5.c_2("lotteryId")
    private String lotteryId;

    public String getLotteryId() {
        return lotteryId;
    }

    public void setLotteryId(String lotteryId) {
        this.lotteryId = lotteryId;
    }
}
