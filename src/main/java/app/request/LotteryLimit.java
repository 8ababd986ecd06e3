/*
 * Pairs a numeric lotteryId with a minMoney amount and a speechMode string, each bound to a JSON
 * key of the same name.
 */
package app.request;

import com.google.gson.annotations.SerializedName;

public class LotteryLimit {
    /**
     * Here lotteryId is a long rather than a String, so it is written as a JSON number.
     */
    @SerializedName("lotteryId")
    private long lotteryId;
    /**
     * minMoney is a double, so a value such as 0.1 is held only approximately in binary.
     */
    @SerializedName("minMoney")
    private double minMoney;
    @SerializedName("speechMode")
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
