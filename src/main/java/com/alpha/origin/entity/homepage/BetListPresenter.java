/*
 * A read-only holder of four strings: it has only getters, so nothing in this class sets them
 * after construction. createTime stays as unparsed text.
 */
package com.alpha.origin.entity.homepage;

/** One personal message of the user (the notices of type "03"): title, text and when it was sent. */
public class BetListPresenter {
    private String id;
    private String title;
    private String content;
    private String createTime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }
}
