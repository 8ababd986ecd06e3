/*
 * Wraps one string, itemKey, with a getter and a setter.
 */
package com.alpha.origin.entity.homepage;

public class ItemKeyInfo {
    private String itemKey;

    public String getItemKey() {
        return itemKey;
    }

    public void setItemKey(String itemKey) {
        this.itemKey = itemKey;
    }
}
