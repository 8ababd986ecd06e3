/*
 * Carries a single content string with a getter and setter, and does no parsing of that text.
 */
package com.alpha.origin.entity.helpCenter;

public class LineTimingResponse {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
