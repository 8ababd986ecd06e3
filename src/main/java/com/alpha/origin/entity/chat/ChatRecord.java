/*
 * Read-only holder of a chat replay: with only getters declared, nothing here fills the three
 * string fields, so each stays null until set from outside.
 */
package com.alpha.origin.entity.chat;

/**
 * One recorded chat replay of the chat records list: its title, when it was recorded and the
 * address of the recording (empty when there is none).
 */
public class ChatRecord {
    private String title;
    private String createTime;
    private String resourceUrl;

    public String getTitle() {
        return title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }
}
