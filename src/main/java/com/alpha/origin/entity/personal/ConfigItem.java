/*
 * Holds one setting as four mutable text fields (key, value, remark and language), each with a
 * getter and setter.
 */
package com.alpha.origin.entity.personal;

public class ConfigItem {
    private String key;
    /**
     * Text whatever it stands for, so a number or flag must be parsed by the reader.
     */
    private String value;
    private String remark;
    private String language;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getRemark() {
        return remark;
    }

    public String getLanguage() {
        return language;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
