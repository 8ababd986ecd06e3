/*
 * Holds one image address in netUrl with a getter and setter, the same shape as HeadImage.
 */
package com.alpha.origin.entity.homepage;

/** One avatar the user can pick on the change-avatar screen: the image's address. */
public class IconItem {
    private String netUrl;

    public String getNetUrl() {
        return netUrl;
    }

    public void setNetUrl(String netUrl) {
        this.netUrl = netUrl;
    }
}
