/*
 * Combines a room number and a user id with a page position and size; each field has a getter and
 * setter, and none is checked.
 */
package app.request;

public class InvitedRequest {
    private String roomNo;
    /**
     * Both paging ints start at 0 when they are never set.
     */
    private int current;
    private int size;
    private String userId;

    public String getRoomNo() {
        return roomNo;
    }

    public int getCurrent() {
        return current;
    }

    public int getSize() {
        return size;
    }

    public String getUserId() {
        return userId;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
