/*
 * A setter-only body with the user and room ids; both stay null until set.
 */
package request;

/** Asks for a room's red packets the user has not claimed yet. */
public class RedPacketRequest {
    private String userId;
    private String roomId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
