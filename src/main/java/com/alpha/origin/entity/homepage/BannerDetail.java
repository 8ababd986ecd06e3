/*
 * Holds four strings (a name, an icon address, a link and a content type) with a getter and setter
 * for each. contentType is text here, unlike the int in Banner, so callers compare or parse it
 * themselves. CornerIcon nests one of these as its icon.
 */
package com.alpha.origin.entity.homepage;

/**
 * An icon with its link, e.g. the lower-right corner icon of the home page (config LOWER_RIGHT_CORNER_ICON).
 */
public class BannerDetail {

    private String name;
    private String icon;
    private String url;
    private String contentType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
