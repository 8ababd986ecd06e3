/*
 * Holds the same three string ids as ChatRoomIdRequest (chat, room and user), but it is a separate
 * type that does not extend it.
 */
package app.request;

public class ChatRoomRequest {
    /**
     * Each id stays null until its setter runs, and nothing here checks the values.
     */
    private String chatId;
    private String roomId;
    private String userId;

    public String getChatId() {
        return chatId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getUserId() {
        return userId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
