/*
 * Wraps one lotteryId string with a getter and setter, unchecked.
 */
package app.request;

public class LotteryDetailRequest {
    private String lotteryId;

    public String getLotteryId() {
        return lotteryId;
    }

    public void setLotteryId(String lotteryId) {
        this.lotteryId = lotteryId;
    }
}
