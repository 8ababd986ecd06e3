/*
 * Ties a rate to a room through roomId, roomName and uid, all strings mapped by @SerializedName to
 * JSON keys of the same name.
 */
package app.request;

import com.google.gson.annotations.SerializedName;

public class RoomRate {
    /**
     * rate is a String, so its exact text is kept, and no numeric range is checked here.
     */
    @SerializedName("rate")
    private String rate ;
    @SerializedName("roomId")
    private String roomId ;
    @SerializedName("roomName")
    private String roomName ;
    @SerializedName("uid")
    private String uid ;

    public String getRate() {
        return rate;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getUid() {
        return uid;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
