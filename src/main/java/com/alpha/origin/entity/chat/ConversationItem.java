/*
 * Read-only member entry: every field is private with only a getter, so nothing in this class sets
 * them and each stays null until filled from outside. The two identifiers, id and name, are
 * separate fields and neither is derived from the other.
 */
package com.alpha.origin.entity.chat;

/**
 * One member of a chat room as the member list shows it: the user's id, account name (user code),
 * nickname, avatar and level icon.
 */
public class ConversationItem {
    private String id;
    private String name;
    private String nickName;
    private String imgUrl;
    private String levelUrl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLevelUrl() {
        return levelUrl;
    }
}
