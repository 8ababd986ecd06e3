/*
 * Holds a wallet's settings and state: two flags, the wallet url, token, address and balance, a
 * bind marker and whether unbinding is offered. It has plain getters and setters.
 */
package com.alpha.origin.entity.agent;

public class PayChannelInfo {
    private boolean msgCode;
    private boolean payCode;
    private String walletUrl;
    private String token;
    private String walletAddress;
    /**
     * A String, not a boolean, despite the is- name: checks must compare its text, and it is null
     * until set.
     */
    private String isBind;
    /**
     * The balance is text and is shown as given, so parse it before comparing amounts.
     */
    private String walletBalance;
    private boolean supportUnbind;

    public boolean isMsgCode() {
        return msgCode;
    }

    public boolean isPayCode() {
        return payCode;
    }

    public String getWalletUrl() {
        return walletUrl;
    }

    public String getToken() {
        return token;
    }

    public String getWalletAddress() {
        return walletAddress;
    }

    public String getIsBind() {
        return isBind;
    }

    public String getWalletBalance() {
        return walletBalance;
    }

    public boolean isSupportUnbind() {
        return supportUnbind;
    }

    public void setMsgCode(boolean msgCode) {
        this.msgCode = msgCode;
    }

    public void setPayCode(boolean payCode) {
        this.payCode = payCode;
    }

    public void setWalletUrl(String walletUrl) {
        this.walletUrl = walletUrl;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setWalletAddress(String walletAddress) {
        this.walletAddress = walletAddress;
    }

    public void setIsBind(String isBind) {
        this.isBind = isBind;
    }

    public void setWalletBalance(String walletBalance) {
        this.walletBalance = walletBalance;
    }

    public void setSupportUnbind(boolean supportUnbind) {
        this.supportUnbind = supportUnbind;
    }
}
