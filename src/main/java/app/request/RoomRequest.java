/*
 * Has the same single roomId field as RoomIdRequest, as a separate type.
 */
package app.request;

public class RoomRequest {
    private String roomId;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
