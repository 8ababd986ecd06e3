/*
 * Plain holder for four strings (a code, an info text, a url and a multUrl); setters store values
 * as given, with no validation or URL parsing.
 */
package com.alpha.origin.entity.homepage;

public class CodeUrlInfo {
    private String code;
    private String info;
    private String multUrl;
    private String url;

    public String getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public String getMultUrl() {
        return multUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setMultUrl(String multUrl) {
        this.multUrl = multUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
