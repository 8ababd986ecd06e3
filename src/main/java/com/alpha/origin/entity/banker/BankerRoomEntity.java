/*
 * Describes a room's banker for one lottery record: user id, icon, name and an amount, each with a
 * getter and a setter and no checks.
 */
package com.alpha.origin.entity.banker;

public class BankerRoomEntity {
    private String lotteryRecordId;
    private String userId;
    private String userIcon;
    private String userName;
    /**
     * A double, so the amount is binary floating point and zero when never set; the string fields
     * stay null.
     */
    private double money;

    public String getLotteryRecordId() {
        return lotteryRecordId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserName() {
        return userName;
    }

    public double getMoney() {
        return money;
    }

    public void setLotteryRecordId(String lotteryRecordId) {
        this.lotteryRecordId = lotteryRecordId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setMoney(double money) {
        this.money = money;
    }
}
