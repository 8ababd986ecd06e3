/*
 * A read-only page of BetListPresenter entries with an int total, which only a direct field writer
 * can fill.
 */
package com.alpha.origin.entity.homepage;

import java.util.List;

/** A page of the user's messages and how many there are in all. */
public class UserMessagePage {
    private List<BetListPresenter> list;
    private int total;

    public List<BetListPresenter> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }
}
