/*
 * Holds one chat user's profile: user code, nickname, avatar and level icon strings, plus
 * betHitRate as a double. Setters store values unchanged; betHitRate is 0.0 when unset, which
 * cannot be told apart from a real zero rate, and nothing here limits it to any range.
 */
package com.alpha.origin.entity.chat;

public class UserInfo {
    private String userCode;
    private String nickName;
    private String imgUrl;
    private String userLevelIcon;
    private double betHitRate;

    public String getUserCode() {
        return userCode;
    }

    public String getNickName() {
        return nickName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUserLevelIcon() {
        return userLevelIcon;
    }

    public double getBetHitRate() {
        return betHitRate;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setUserLevelIcon(String userLevelIcon) {
        this.userLevelIcon = userLevelIcon;
    }

    public void setBetHitRate(double betHitRate) {
        this.betHitRate = betHitRate;
    }
}
