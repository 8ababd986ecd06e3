/*
 * Mutable page holder: the list and total can be read as answered or replaced through the setters,
 * and total is kept apart from the list's size with nothing here keeping the two equal.
 */
package com.alpha.origin.entity.trend;

import com.alpha.origin.entity.betting.BetRecord;

import java.util.List;

/** A page of a lottery's past draws (period, drawn numbers, draw time), newest first. */
public class OpenCodePage {
    private List<BetRecord> list;
    private int total;

    public List<BetRecord> getList() {
        return list;
    }

    public void setList(List<BetRecord> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
