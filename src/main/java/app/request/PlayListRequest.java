/*
 * Wraps one lotteryId string with a getter and setter, the same shape as LotteryDetailRequest.
 */
package app.request;

public class PlayListRequest {
    private String lotteryId;

    public String getLotteryId() {
        return lotteryId;
    }

    public void setLotteryId(String lotteryId) {
        this.lotteryId = lotteryId;
    }
}
