/*
 * Pairs the room id with the entered password, both plain strings; the password is held as typed,
 * with no encoding here.
 */
package app.request;

/** The password a user gives to enter a password room. */
public class RoomPasswordRequest {
    private String roomId;
    private String password;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
