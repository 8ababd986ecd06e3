/*
 * Pairs a lotteryId with an exSinglePlay string, both bound by @SerializedName to JSON keys of the
 * same name, and parses neither value.
 */
package app.request;

import com.google.gson.annotations.SerializedName;

public class SinglePlayConfig {
    @SerializedName("exSinglePlay")
    private String exSinglePlay;
    @SerializedName("lotteryId")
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
