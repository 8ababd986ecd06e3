/*
 * Pairs a user id with a room id as two strings with getters and setters, and neither is checked.
 */
package app.request;

public class UserRequest {
    private String userId;
    private String roomId;

    public String getUserId() {
        return userId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
