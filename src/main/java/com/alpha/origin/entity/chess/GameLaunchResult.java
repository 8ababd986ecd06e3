/*
 * Holds what a game launch answer returns: a url, a returnUrl, an outJump string and an html
 * string, all settable and stored unchanged. Nothing here chooses between url and html, and each
 * may be null independently.
 */
package com.alpha.origin.entity.chess;

public class GameLaunchResult {
    private String url;
    private String returnUrl;
    private String outJump;
    private String html;

    public String getUrl() {
        return url;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public String getOutJump() {
        return outJump;
    }

    public String getHtml() {
        return html;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public void setOutJump(String outJump) {
        this.outJump = outJump;
    }

    public void setHtml(String html) {
        this.html = html;
    }
}
