/*
 * Queries by lotteryId and roomNo, paged by current and size, with each field mapped by
 * @SerializedName to a JSON key of the same name.
 */
package app.request;

import com.google.gson.annotations.SerializedName;

public class RoomLotteryQuery {
    /**
     * current and size are ints, so an omitted value parses as 0 and an unset one is still
     * serialized as 0.
     */
    @SerializedName("current")
    private int current;
    @SerializedName("lotteryId")
    private String lotteryId;
    @SerializedName("roomNo")
    private String roomNo;
    @SerializedName("size")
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
