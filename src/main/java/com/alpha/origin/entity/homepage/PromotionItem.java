/*
 * Eight fields with getters and no setters, so nothing in this class changes them after
 * construction. contentType and isShow are ints while the rest are strings. The caller reads
 * isShow to filter rows and contentType to choose between targetUrl and courtesyId. An int left
 * unset is 0, which matches neither the show value nor any listed content type.
 */
package com.alpha.origin.entity.homepage;

/**
 * One promotion row of the discount activity list. isShow 1 shows the row; contentType -1 opens
 * targetUrl in the web view, 1 and 2 open the detail of courtesyId.
 */
public class PromotionItem {
    private String resourceId;
    private String courtesyId;
    private String title;
    private String picUrl;
    private String targetUrl;
    private String platType;
    private int contentType;
    private int isShow;

    public String getResourceId() {
        return resourceId;
    }

    public String getCourtesyId() {
        return courtesyId;
    }

    public String getTitle() {
        return title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getPlatType() {
        return platType;
    }

    public int getContentType() {
        return contentType;
    }

    public int getIsShow() {
        return isShow;
    }
}
