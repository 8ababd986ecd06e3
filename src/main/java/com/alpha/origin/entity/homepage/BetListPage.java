/*
 * Pairs a list of Announcement rows with an int total, each with a getter and setter. The total is
 * stored apart from the list and is not derived from its size.
 */
package com.alpha.origin.entity.homepage;

import java.util.List;

public class BetListPage {
    private List<Announcement> list;
    private int total;

    public List<Announcement> getList() {
        return list;
    }

    public void setList(List<Announcement> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
