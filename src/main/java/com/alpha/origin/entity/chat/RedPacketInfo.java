package com.alpha.origin.entity.chat;

public class RedPacketInfo {
    private String redpacketStatus;
    private boolean self;

    public String getRedpacketStatus() {
        return redpacketStatus;
    }

    public boolean isSelf() {
        return self;
    }

    public void setRedpacketStatus(String redpacketStatus) {
        this.redpacketStatus = redpacketStatus;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }
}
