/*
 * Wraps the hall's list of lottery types; the list has only a getter and is null until filled.
 */
package model;

import com.alpha.origin.entity.trend.LotteryType;

import java.util.List;

/** The lottery types of the hall, each with its lotteries (answer of queryGameListTypes). */
public class LotteryResult {
    private List<LotteryType> list;

    public List<LotteryType> getList() {
        return list;
    }
}
