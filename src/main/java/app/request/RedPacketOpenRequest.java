/*
 * Pairs the redpacketChatId with the room id as two strings with getters and setters; neither is
 * checked.
 */
package app.request;

public class RedPacketOpenRequest {
    private String redpacketChatId;
    private String roomId;

    public String getRedpacketChatId() {
        return redpacketChatId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRedpacketChatId(String redpacketChatId) {
        this.redpacketChatId = redpacketChatId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
