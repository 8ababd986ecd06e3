/*
 * Describes one chat room for the room lists: ten strings covering icons, online count, number,
 * name, description, password and two ids, each stored and returned unchanged by its getter and
 * setter. It extends JsonParcelable and declares its own CREATOR for this class.
 */
package com.alpha.origin.entity.chat;

import com.alpha.origin.entity.JsonParcelable;

public class ChatRoom extends JsonParcelable {
    private String chatIcon;
    private String type;
    private String roomIcon;
    /**
     * Kept as text, not a number, so callers parse it before any counting or comparison, and
     * parsing fails on null or non-digit values.
     */
    private String onlineAmount;
    private String roomNo;
    private String roomName;
    private String roomDesc;
    private String roomPassword;
    private String ryChatRoomId;
    private String roomId;

    /**
     * The class literal must name ChatRoom, since it is the only thing telling the inherited
     * creator helper which type this CREATOR builds; a copy pasted into another class must change
     * it.
     */
    public static final Creator<ChatRoom> CREATOR = creator(ChatRoom.class);

    public String getChatIcon() {
        return chatIcon;
    }

    public String getType() {
        return type;
    }

    public String getRoomIcon() {
        return roomIcon;
    }

    public String getOnlineAmount() {
        return onlineAmount;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getRoomDesc() {
        return roomDesc;
    }

    public String getRoomPassword() {
        return roomPassword;
    }

    public String getRyChatRoomId() {
        return ryChatRoomId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setChatIcon(String chatIcon) {
        this.chatIcon = chatIcon;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setRoomIcon(String roomIcon) {
        this.roomIcon = roomIcon;
    }

    public void setOnlineAmount(String onlineAmount) {
        this.onlineAmount = onlineAmount;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setRoomDesc(String roomDesc) {
        this.roomDesc = roomDesc;
    }

    public void setRoomPassword(String roomPassword) {
        this.roomPassword = roomPassword;
    }

    public void setRyChatRoomId(String ryChatRoomId) {
        this.ryChatRoomId = ryChatRoomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
