/*
 * Mutable holder of five user strings, each with a getter and setter. It travels as a Parcelable
 * through the JsonParcelable base.
 */
package com.alpha.origin.entity.chat;

import com.alpha.origin.entity.JsonParcelable;

public class ChatGroupInfo extends JsonParcelable {
    private String nickName;
    private String userCode;
    private String imgUrl;
    private String userId;
    private String levelIcon;

    /**
     * Built by the inherited creator helper with this class, so a Parcel rebuilds a ChatGroupInfo,
     * not the base type.
     */
    public static final Creator<ChatGroupInfo> CREATOR = creator(ChatGroupInfo.class);

    public String getNickName() {
        return nickName;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getLevelIcon() {
        return levelIcon;
    }

    /**
     * The setters store values as given, with no trimming or null check.
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setLevelIcon(String levelIcon) {
        this.levelIcon = levelIcon;
    }
}
