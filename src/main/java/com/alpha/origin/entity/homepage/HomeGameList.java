/*
 * A page of HomeGame records with a separate int total. The total is stored as given and is not
 * tied to the list's size.
 */
package com.alpha.origin.entity.homepage;

import java.util.List;

public class HomeGameList {
    private List<HomeGame> list;
    private int total;

    public List<HomeGame> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setList(List<HomeGame> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
