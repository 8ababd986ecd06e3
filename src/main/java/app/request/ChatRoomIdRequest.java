/*
 * Holds three independent string ids (user, room and chat), each with a plain getter and setter,
 * and no check ties them together.
 */
package app.request;

/**
 * A chat room's ids: the server's room id, the IM chat room id and the user.
 */
public class ChatRoomIdRequest {
    /**
     * All three ids start null until their setters run, and the class never fills or validates
     * them.
     */
    private String userId;
    private String roomId;
    private String chatId;

    public String getUserId() {
        return userId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getChatId() {
        return chatId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }
}
