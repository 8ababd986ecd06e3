/*
 * Filters lottery records by lotteryId and roomId between beginTime and endTime, paged by current
 * and size. Each field maps by @SerializedName to the same JSON key.
 */
package app.request;

import com.google.gson.annotations.SerializedName;

public class LotteryRecordQuery {
    /**
     * beginTime and endTime are plain strings; this class does no parsing, format check or
     * ordering check on them.
     */
    @SerializedName("beginTime")
    private String beginTime ;
    /**
     * current and size default to 0 when a parsed body leaves them out, and they are always
     * written when serializing because ints cannot be null.
     */
    @SerializedName("current")
    private int current ;
    @SerializedName("endTime")
    private String endTime ;
    @SerializedName("lotteryId")
    private String lotteryId ;
    @SerializedName("roomId")
    private String roomId ;
    @SerializedName("size")
    private int size ;


    public String getBeginTime() {
        return beginTime;
    }

    public int getCurrent() {
        return current;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getLotteryId() {
        return lotteryId;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getSize() {
        return size;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setLotteryId(String lotteryId) {
        this.lotteryId = lotteryId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
