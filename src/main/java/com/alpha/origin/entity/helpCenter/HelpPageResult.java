/*
 * Holds one page of HelpEssay items together with an int total that is set separately, so nothing
 * keeps total equal to the list's size.
 */
package com.alpha.origin.entity.helpCenter;

import java.util.List;

public class HelpPageResult {

    private List<HelpEssay> list;

    private int total;

    public List<HelpEssay> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setList(List<HelpEssay> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
