/*
 * Pairs the home page's banner list with its lottery list, each with a getter and setter. Either
 * list is null if never set, so check before iterating.
 */
package com.alpha.origin.entity.homepage;

import java.util.List;

public class HomeDataResponse {
    private List<Banner> bannerList;
    private List<HomeCategory> lotteryList;

    public List<Banner> getBannerList() {
        return bannerList;
    }

    public List<HomeCategory> getLotteryList() {
        return lotteryList;
    }

    public void setBannerList(List<Banner> bannerList) {
        this.bannerList = bannerList;
    }

    public void setLotteryList(List<HomeCategory> lotteryList) {
        this.lotteryList = lotteryList;
    }
}
