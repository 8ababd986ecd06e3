/*
 * Carries one lotteryType string under the JSON key "lotteryType"; because the field is public,
 * callers can skip the setter.
 */
package app.request;

import com.google.gson.annotations.SerializedName;

public class LotteryTypeRequest {
    @SerializedName("lotteryType")
    public String lotteryType;

    public String getLotteryType() {
        return lotteryType;
    }

    public void setLotteryType(String lotteryType) {
        this.lotteryType = lotteryType;
    }
}
