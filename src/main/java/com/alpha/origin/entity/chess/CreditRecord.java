/*
 * Read-only transfer row: money is text while status is an int and createTime a long, so those two
 * are 0 when unset and money is null.
 */
package com.alpha.origin.entity.chess;

/** One credit transfer of the history: from which platform to which, the amount and when. */
public class CreditRecord {
    private String fromPlatformName;
    private String toPlatformName;
    private String money;
    private int status;
    private long createTime;

    public String getFromPlatformName() {
        return fromPlatformName;
    }

    public String getToPlatformName() {
        return toPlatformName;
    }

    public String getMoney() {
        return money;
    }

    public int getStatus() {
        return status;
    }

    public long getCreateTime() {
        return createTime;
    }
}
