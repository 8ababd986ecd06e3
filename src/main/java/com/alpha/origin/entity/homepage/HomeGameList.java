package com.alpha.origin.entity.homepage;

import java.util.List;

public class HomeGameList {
    private List<Object> list;
    private int total;

    public List<Object> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setList(List<Object> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
