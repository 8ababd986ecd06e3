/*
 * A request body filled through setters only, with no getters and no checks. Any mix of filters,
 * including none, goes out as set.
 */
package request;

/**
 * Body of the betting-record list: status filter, page, and the buy-time range (gtBuyTime is the
 * lower bound, ltBuyTime the upper one) and lottery id.
 */
public class BettingRecordQuery {
    private String status;
    /**
     * current and size are the page number and the page size; when unset they stay 0.
     */
    private int current;
    private int size;
    /**
     * Times are kept as strings; no format is checked here.
     */
    private String gtBuyTime;
    private String ltBuyTime;
    private String lotteryId;
    private String roomId;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setGtBuyTime(String gtBuyTime) {
        this.gtBuyTime = gtBuyTime;
    }

    public void setLtBuyTime(String ltBuyTime) {
        this.ltBuyTime = ltBuyTime;
    }

    public void setLotteryId(String lotteryId) {
        this.lotteryId = lotteryId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
