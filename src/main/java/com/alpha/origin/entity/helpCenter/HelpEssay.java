/*
 * Read-only: only getters exist, so content stays null whenever it was never filled, and
 * createDate, a long, is 0 when absent.
 */
package com.alpha.origin.entity.helpCenter;

/** One help-centre essay: a list row (id, title, date) and, from the by-id query, its content. */
public class HelpEssay {
    private String essayId;
    private String title;
    private String content;
    private long createDate;

    public String getEssayId() {
        return essayId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getCreateDate() {
        return createDate;
    }
}
