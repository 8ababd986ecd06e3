package app.request;

/**
 * current and size are ints, 0 until set; lotteryId and roomNo are Strings, null until set.
 */
public class RoomLotteryQuery {
    @C5.c_2("current")
    private int current;
    @C5.c_2("lotteryId")
    private String lotteryId;
    /**
     * roomNo is text, so leading zeros and non-digits pass through unchanged.
     */
    @C5.c_2("roomNo")
    private String roomNo;
    @C5.c_2("size")
    private int size;

    public int getCurrent() {
        return current;
    }

    public String getLotteryId() {
        return lotteryId;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public int getSize() {
        return size;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setLotteryId(String lotteryId) {
        this.lotteryId = lotteryId;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
