/*
 * Wraps one image address, netUrl, with a getter and setter. IconItem has the same single field.
 */
package com.alpha.origin.entity.homepage;

/** One avatar image of the head image list (queryHeadImg). */
public class HeadImage {
    private String netUrl;

    public String getNetUrl() {
        return netUrl;
    }

    public void setNetUrl(String netUrl) {
        this.netUrl = netUrl;
    }
}
