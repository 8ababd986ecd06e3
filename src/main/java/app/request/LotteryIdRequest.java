/*
 * Sends a single lotteryId string under the JSON key "lotteryId" through private-field accessors.
 */
package app.request;

import com.google.gson.annotations.SerializedName;

public class LotteryIdRequest {
    @SerializedName("lotteryId")
    private String lotteryId;

    public String getLotteryId() {
        return lotteryId;
    }

    public void setLotteryId(String lotteryId) {
        this.lotteryId = lotteryId;
    }
}
