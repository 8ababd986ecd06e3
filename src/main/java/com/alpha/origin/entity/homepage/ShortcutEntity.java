/*
 * Holds one shortcut entry as six mutable fields with a getter and setter each; nothing here
 * checks or orders them.
 */
package com.alpha.origin.entity.homepage;

public class ShortcutEntity {
    /**
     * A primitive int, so an entry without an order reads as 0; this class does no sorting by it.
     */
    private int orderNum;
    private String name;
    private String netUrl;
    private String contentType;
    private String targetUrl;
    private String content;

    public int getOrderNum() {
        return orderNum;
    }

    public String getName() {
        return name;
    }

    public String getNetUrl() {
        return netUrl;
    }

    public String getContentType() {
        return contentType;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getContent() {
        return content;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNetUrl(String netUrl) {
        this.netUrl = netUrl;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
