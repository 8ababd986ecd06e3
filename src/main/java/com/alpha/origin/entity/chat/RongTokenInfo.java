/*
 * Holds three strings, rongYunUserId, userCode and token, each stored unchanged by its setter with
 * no check for null or empty values; none is derived from another.
 */
package com.alpha.origin.entity.chat;

public class RongTokenInfo {
    private String rongYunUserId;
    private String userCode;
    private String token;

    public String getRongYunUserId() {
        return rongYunUserId;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getToken() {
        return token;
    }

    public void setRongYunUserId(String rongYunUserId) {
        this.rongYunUserId = rongYunUserId;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
