package com.alpha.origin.entity.lottery;

import java.util.List;

public class LotteryListEntity {
    private List<Object> lotteryList;

    public List<Object> getLotteryList() {
        return lotteryList;
    }

    public void setLotteryList(List<Object> lotteryList) {
        this.lotteryList = lotteryList;
    }
}
