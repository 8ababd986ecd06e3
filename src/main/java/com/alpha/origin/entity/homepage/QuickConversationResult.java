/*
 * Holds the same kind of CheckableItem list as QuickConversationList, but with a setter so callers
 * can replace it.
 */
package com.alpha.origin.entity.homepage;

import java.util.List;

public class QuickConversationResult {
    private List<CheckableItem> itemList;

    public List<CheckableItem> getItemList() {
        return itemList;
    }

    public void setItemList(List<CheckableItem> itemList) {
        this.itemList = itemList;
    }
}
