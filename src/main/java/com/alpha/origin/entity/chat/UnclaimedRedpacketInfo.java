/*
 * Declares the same three fields as ChatResponse: an unclaimed red packet list of ChatMessage, a
 * type and a condition description, each stored by reference through plain setters. A null list
 * stays null, so callers check before iterating.
 */
package com.alpha.origin.entity.chat;

import java.util.List;

public class UnclaimedRedpacketInfo {
    private List<ChatMessage> unclaimedRedpacketRsp;
    private String type;
    private String conditionDesc;

    public List<ChatMessage> getUnclaimedRedpacketRsp() {
        return unclaimedRedpacketRsp;
    }

    public String getType() {
        return type;
    }

    public String getConditionDesc() {
        return conditionDesc;
    }

    public void setUnclaimedRedpacketRsp(List<ChatMessage> unclaimedRedpacketRsp) {
        this.unclaimedRedpacketRsp = unclaimedRedpacketRsp;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setConditionDesc(String conditionDesc) {
        this.conditionDesc = conditionDesc;
    }
}
