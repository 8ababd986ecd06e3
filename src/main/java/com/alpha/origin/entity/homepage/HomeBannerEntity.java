/*
 * Holds one shortcut tab: a title, the icons for selected and unselected states, a picture
 * address, a target address, content and an int content type. contentType can be set from an int
 * directly or from text. The text setter trims and parses its input and falls back to 0 for
 * anything it cannot parse, so records whose type comes as a string still map to a number.
 */
package com.alpha.origin.entity.homepage;

/**
 * The home shortcut tab built from the icon relations of types "9" and "8": title, selected and unselected icons, and what it opens.
 */
public class HomeBannerEntity {

    private String title;
    private String selected;
    private String unSelected;
    private String contextPicUrl;
    /** What a tap opens: 1 the promotion detail, -1 the web page, 3 a tab of the main screen. */
    private int contentType;
    private String targetUrl;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public String getUnSelected() {
        return unSelected;
    }

    public void setUnSelected(String unSelected) {
        this.unSelected = unSelected;
    }

    public String getContextPicUrl() {
        return contextPicUrl;
    }

    public void setContextPicUrl(String contextPicUrl) {
        this.contextPicUrl = contextPicUrl;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    /** The icon relations carry the type as text; anything not a number counts as 0 (opens nothing). */
    public void setContentType(String contentType) {
        // Catching RuntimeException covers both NumberFormatException, for text like "x" or "3.0",
        // and NullPointerException when the argument is null. For example, " -1 " trims to "-1"
        // and sets -1, while "x" sets 0.
        try {
            this.contentType = Integer.parseInt(contentType.trim());
        } catch (RuntimeException e) {
            this.contentType = 0;
        }
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
