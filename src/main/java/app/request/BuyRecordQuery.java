/*
 * Filters a purchase-record lookup by lotteryId, status, userCode and two buy-time strings, with
 * current and size for paging. Every field maps by @SerializedName to the same JSON key, and no
 * defaults or checks are applied.
 */
package app.request;

import com.google.gson.annotations.SerializedName;

public class BuyRecordQuery {
    /**
     * current and size are ints, so a parsed body that omits them leaves 0, and serializing always
     * writes them, even when they were never set.
     */
    @SerializedName("current")
    private int current;
    /**
     * gtBuyTime and ltBuyTime are plain strings; nothing here parses them or checks their order.
     */
    @SerializedName("gtBuyTime")
    private String gtBuyTime;
    @SerializedName("lotteryId")
    private String lotteryId;
    @SerializedName("ltBuyTime")
    private String ltBuyTime;
    @SerializedName("size")
    private int size;
    @SerializedName("status")
    private String status;
    @SerializedName("userCode")
    private String userCode;

    public int getCurrent() {
        return current;
    }

    public String getGtBuyTime() {
        return gtBuyTime;
    }

    public String getLotteryId() {
        return lotteryId;
    }

    public String getLtBuyTime() {
        return ltBuyTime;
    }

    public int getSize() {
        return size;
    }

    public String getStatus() {
        return status;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setGtBuyTime(String gtBuyTime) {
        this.gtBuyTime = gtBuyTime;
    }

    public void setLotteryId(String lotteryId) {
        this.lotteryId = lotteryId;
    }

    public void setLtBuyTime(String ltBuyTime) {
        this.ltBuyTime = ltBuyTime;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
