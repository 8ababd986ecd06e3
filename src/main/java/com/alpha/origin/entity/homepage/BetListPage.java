package com.alpha.origin.entity.homepage;

import java.util.List;

public class BetListPage {
    private List<Object> list;

    public List<Object> getList() {
        return list;
    }

    public void setList(List<Object> list) {
        this.list = list;
    }
}
