/*
 * Pairs a page of CreditRecord rows with a total count; the setter stores the list by reference,
 * and total is 0 when unset.
 */
package com.alpha.origin.entity.chess;

import java.util.List;

/** One page of the credit transfer history: its rows and the total count. */
public class TransformPage {
    private List<CreditRecord> list;
    private int total;

    public List<CreditRecord> getList() {
        return list;
    }

    public void setList(List<CreditRecord> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
