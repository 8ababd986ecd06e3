/*
 * Groups lotteries under a type name; getLotterys returns the list as read, null when the answer
 * lacks it.
 */
package com.alpha.origin.entity.trend;

import com.alpha.origin.entity.lottery.LotteryInfo;

import java.util.List;

/** A lottery type with its lotteries, as the hall lists them by type. */
public class LotteryType {
    private String typeName;
    private List<LotteryInfo> lotterys;

    public String getTypeName() {
        return typeName;
    }

    public List<LotteryInfo> getLotterys() {
        return lotterys;
    }
}
