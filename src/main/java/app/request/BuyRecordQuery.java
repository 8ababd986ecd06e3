package app.request;

/**
 * current and size are ints, so unset paging reads as 0; the rest are Strings, null until set.
 */
public class BuyRecordQuery {
    @C5.c_2("current")
    private int current;
    /**
     * gtBuyTime and ltBuyTime are plain text; nothing here parses them or checks their order.
     */
    @C5.c_2("gtBuyTime")
    private String gtBuyTime;
    @C5.c_2("lotteryId")
    private String lotteryId;
    @C5.c_2("ltBuyTime")
    private String ltBuyTime;
    @C5.c_2("size")
    private int size;
    /**
     * status is free text; no set of allowed values is checked here.
     */
    @C5.c_2("status")
    private String status;
    @C5.c_2("userCode")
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
