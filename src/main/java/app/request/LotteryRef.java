/*
 * Holds one lotteryId string, public and also wrapped by accessors, sent under the JSON key
 * "lotteryId".
 */
package app.request;

import com.google.gson.annotations.SerializedName;

public class LotteryRef {
    @SerializedName("lotteryId")
    public String lotteryId;

    public String getLotteryId() {
        return lotteryId;
    }

    public void setLotteryId(String lotteryId) {
        this.lotteryId = lotteryId;
    }
}
