/*
 * Pairs one page's records with a total over all pages; with only getters, list stays null and
 * total zero until filled from outside.
 */
package com.alpha.origin.entity.chat;

import java.util.List;

/** A page of chat records with the total count over all pages. */
public class ChatRecordPage {
    private int total;
    private List<ChatRecord> list;

    public int getTotal() {
        return total;
    }

    public List<ChatRecord> getList() {
        return list;
    }
}
