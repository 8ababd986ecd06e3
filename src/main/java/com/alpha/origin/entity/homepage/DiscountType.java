/*
 * A plain holder of code, type name and status strings with getters and setters. status stays
 * text, so the "1" check is a string comparison done by the caller, and a null or any other value
 * yields no tab.
 */
package com.alpha.origin.entity.homepage;

/**
 * One promotion category of the discount screen's tab strip, as cached in AppConfig.configCache.
 * Only categories whose status is "1" get a tab; the code is sent as the list's plat type.
 */
public class DiscountType {
    private String code;
    private String typeName;
    private String status;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
