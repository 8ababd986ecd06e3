/*
 * A setter-only body. The caller must join the room ids with commas itself, since the field is one
 * string.
 */
package request;

/** Body of sharing one betting record to chat rooms: the record id and the comma-joined room ids. */
public class ShareBettingRecordRequest {
    private String userBettingRecordId;
    private String ryRoomId;

    public void setUserBettingRecordId(String userBettingRecordId) {
        this.userBettingRecordId = userBettingRecordId;
    }

    public void setRyRoomId(String ryRoomId) {
        this.ryRoomId = ryRoomId;
    }
}
