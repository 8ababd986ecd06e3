/*
 * Wraps one list of area-code strings. The getter hands back the stored list itself, so changes
 * made through it show in this object.
 */
package com.alpha.origin.entity.homepage;

/**
 * The AREA_CODE system setting: the phone area codes the app offers, the first one being the default.
 */
public class AreaCodeInfo {

    private java.util.List<String> areaCode;

    public java.util.List<String> getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(java.util.List<String> areaCode) {
        this.areaCode = areaCode;
    }
}
