/*
 * A paged filter of betting records: status, lottery id and a buy-time span, with page number
 * current and page size size. Every field has a plain getter and setter with no checks.
 */
package app.request;

public class BettingListRequest {
    private String status;
    private int current;
    private int size;
    /**
     * Both time bounds are plain strings; nothing here checks their format or that one comes
     * before the other.
     */
    private String ltBuyTime;
    private String gtBuyTime;
    private String lotteryId;

    public String getStatus() {
        return status;
    }

    public int getCurrent() {
        return current;
    }

    public int getSize() {
        return size;
    }

    public String getLtBuyTime() {
        return ltBuyTime;
    }

    public String getGtBuyTime() {
        return gtBuyTime;
    }

    public String getLotteryId() {
        return lotteryId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setLtBuyTime(String ltBuyTime) {
        this.ltBuyTime = ltBuyTime;
    }

    public void setGtBuyTime(String gtBuyTime) {
        this.gtBuyTime = gtBuyTime;
    }

    public void setLotteryId(String lotteryId) {
        this.lotteryId = lotteryId;
    }
}
