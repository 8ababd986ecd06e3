/*
 * Read-only: list and total have getters but no setters, and total is its own field, not the
 * list's size.
 */
package com.alpha.origin.entity.homepage;

import java.util.List;

/** One page of deposit records and the count of all records the filter matches. */
public class RechargePage {
    private List<RechargeRecord> list;
    private int total;

    public List<RechargeRecord> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }
}
