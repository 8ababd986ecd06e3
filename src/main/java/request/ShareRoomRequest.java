/*
 * A setter-only body whose one field is the comma-joined room id string.
 */
package request;

/** Body of sharing today's bet and win to chat rooms: the comma-joined room ids. */
public class ShareRoomRequest {
    private String ryRoomId;

    public void setRyRoomId(String ryRoomId) {
        this.ryRoomId = ryRoomId;
    }
}
