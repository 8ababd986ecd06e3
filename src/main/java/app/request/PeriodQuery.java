/*
 * Pairs a lotteryId with a periodNo list, which Gson writes as a JSON array.
 */
package app.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PeriodQuery {
    @SerializedName("lotteryId")
    public String lotteryId;

    @SerializedName("periodNo")
    public List<String> periodNo;

    public String getLotteryId() {
        return lotteryId;
    }

    public List<String> getPeriodNo() {
        return periodNo;
    }

    public void setLotteryId(String lotteryId) {
        this.lotteryId = lotteryId;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show up in this
     * query and in getPeriodNo.
     */
    public void setPeriodNo(List<String> periodNo) {
        this.periodNo = periodNo;
    }
}
