/*
 * A plain holder of five text fields with getters and setters. Every value, createTime and type
 * included, stays a string, so any date parsing or type comparison is left to the caller.
 */
package com.alpha.origin.entity.homepage;

/**
 * One announcement or notice of the home page (queryAnnounceEssayList), shown in the notice line and the announcement pop-up.
 */
public class Announcement {

    private String essayId;
    private String title;
    private String content;
    private String createTime;
    /**
     * Kept as raw text, and no fixed set of values is checked here.
     */
    private String type;

    public String getEssayId() {
        return essayId;
    }

    public void setEssayId(String essayId) {
        this.essayId = essayId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
