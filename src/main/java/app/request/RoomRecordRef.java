/*
 * Points at a record by lotteryRecordId together with roomNo, both strings sent under JSON keys of
 * the same name. Each stays null until set.
 */
package app.request;

import com.google.gson.annotations.SerializedName;

public class RoomRecordRef {
    @SerializedName("lotteryRecordId")
    private String lotteryRecordId ;
    @SerializedName("roomNo")
    private String roomNo ;

    public String getLotteryRecordId() {
        return lotteryRecordId;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public void setLotteryRecordId(String lotteryRecordId) {
        this.lotteryRecordId = lotteryRecordId;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }
}
