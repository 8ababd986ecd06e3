package com.alpha.origin.entity.homepage;

import java.util.List;

public class BetListPage {
    private List<Announcement> list;

    public List<Announcement> getList() {
        return list;
    }

    public void setList(List<Announcement> list) {
        this.list = list;
    }
}
