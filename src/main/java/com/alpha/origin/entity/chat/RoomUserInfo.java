/*
 * Holds a user's state in a room: the same isAdmin, speakStatus and privateChat strings as
 * ChatMemberInfo, plus customer-service and sign flags and rspMap. All flags are strings, so
 * callers compare text values, and a missing flag stays null rather than defaulting to false.
 */
package com.alpha.origin.entity.chat;

import java.util.List;

public class RoomUserInfo {
    private String isAdmin;
    private String speakStatus;
    private String privateChat;
    private String isCustomerService;
    private String signFlag;
    /**
     * Declared as a List of Object, so each element must be checked and cast by whoever reads it.
     */
    private List<Object> rspMap;

    public String getIsAdmin() {
        return isAdmin;
    }

    public String getSpeakStatus() {
        return speakStatus;
    }

    public String getPrivateChat() {
        return privateChat;
    }

    public String getIsCustomerService() {
        return isCustomerService;
    }

    public String getSignFlag() {
        return signFlag;
    }

    public List<Object> getRspMap() {
        return rspMap;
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

    public void setIsCustomerService(String isCustomerService) {
        this.isCustomerService = isCustomerService;
    }

    public void setSignFlag(String signFlag) {
        this.signFlag = signFlag;
    }

    public void setRspMap(List<Object> rspMap) {
        this.rspMap = rspMap;
    }
}
