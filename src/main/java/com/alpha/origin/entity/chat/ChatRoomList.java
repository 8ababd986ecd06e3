/*
 * Bundles a room list answer: user rooms and system rooms as two separate ChatRoom lists, one
 * speak status string for the whole answer rather than per room, and a list of ChatGroupInfo.
 * Setters store each list by reference, and any list left unset is null.
 */
package com.alpha.origin.entity.chat;

import java.util.List;

public class ChatRoomList {
    private List<ChatRoom> chatRooms;
    private List<ChatRoom> systemChatRooms;
    private String speakStatus;
    private List<ChatGroupInfo> myInvited;

    public List<ChatRoom> getChatRooms() {
        return chatRooms;
    }

    public List<ChatRoom> getSystemChatRooms() {
        return systemChatRooms;
    }

    public String getSpeakStatus() {
        return speakStatus;
    }

    public List<ChatGroupInfo> getMyInvited() {
        return myInvited;
    }

    public void setChatRooms(List<ChatRoom> chatRooms) {
        this.chatRooms = chatRooms;
    }

    public void setSystemChatRooms(List<ChatRoom> systemChatRooms) {
        this.systemChatRooms = systemChatRooms;
    }

    public void setSpeakStatus(String speakStatus) {
        this.speakStatus = speakStatus;
    }

    public void setMyInvited(List<ChatGroupInfo> myInvited) {
        this.myInvited = myInvited;
    }
}
