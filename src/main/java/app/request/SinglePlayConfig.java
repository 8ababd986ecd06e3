package app.request;

/**
 * exSinglePlay and lotteryId are both Strings, null until set; neither is checked here.
 */
public class SinglePlayConfig {
    @C5.c_2("exSinglePlay")
    private String exSinglePlay;
    @C5.c_2("lotteryId")
    private String lotteryId;

    public String getExSinglePlay() {
        return exSinglePlay;
    }

    public String getLotteryId() {
        return lotteryId;
    }

    public void setExSinglePlay(String exSinglePlay) {
        this.exSinglePlay = exSinglePlay;
    }

    public void setLotteryId(String lotteryId) {
        this.lotteryId = lotteryId;
    }
}
