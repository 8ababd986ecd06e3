/*
 * Wraps a list of lottery rooms behind a single read-only getter.
 */
package com.alpha.origin.entity.banker;

import java.util.List;

/** A page of the server's lottery rooms. */
public class LotteryRoomInfo {
    private List<LotteryRoom> list;

    public List<LotteryRoom> getList() {
        return list;
    }
}
