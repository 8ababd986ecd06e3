/*
 * Wraps one roomId string with a getter and setter.
 */
package app.request;

public class RoomIdRequest {
    private String roomId;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
