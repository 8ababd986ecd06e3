package app.request;

/**
 * rate is a String, so no numeric range or format is enforced here; all four fields stay null
 * until set.
 */
public class RoomRate {
    @C5.c_2("rate")
    private String rate ;
    @C5.c_2("roomId")
    private String roomId ;
    @C5.c_2("roomName")
    private String roomName ;
    @C5.c_2("uid")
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
