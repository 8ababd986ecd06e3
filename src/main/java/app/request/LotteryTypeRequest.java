package app.request;

/**
 * lotteryType is public, so it may be set directly or through the setter.
 */
public class LotteryTypeRequest {
    @C5.c_2("lotteryType")
    public String lotteryType;

    public String getLotteryType() {
        return lotteryType;
    }

    public void setLotteryType(String lotteryType) {
        this.lotteryType = lotteryType;
    }
}
