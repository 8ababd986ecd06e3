/*
 * Wraps a list of CheckableItem phrases behind a getter, with no setter to replace it.
 */
package com.alpha.origin.entity.homepage;

import java.util.List;

/** The quick phrases a room's chat offers (the QUICK_CONVERSATION_LIST dictionary). */
public class QuickConversationList {
    private List<CheckableItem> itemList;

    public List<CheckableItem> getItemList() {
        return itemList;
    }
}
