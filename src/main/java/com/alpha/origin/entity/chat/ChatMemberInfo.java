/*
 * Holds a user's standing in a chat room as three strings, an admin flag, a speak status and a
 * private-chat setting, each stored and returned unchanged with no checks.
 */
package com.alpha.origin.entity.chat;

public class ChatMemberInfo {
    private String isAdmin;
    private String speakStatus;
    private String privateChat;

    public String getIsAdmin() {
        return isAdmin;
    }

    public String getSpeakStatus() {
        return speakStatus;
    }

    public String getPrivateChat() {
        return privateChat;
    }

    public void setIsAdmin(String isAdmin) {
        this.isAdmin = isAdmin;
    }

    public void setSpeakStatus(String speakStatus) {
        this.speakStatus = speakStatus;
    }

    public void setPrivateChat(String privateChat) {
        this.privateChat = privateChat;
    }
}
