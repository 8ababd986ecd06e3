/*
 * Holds one lottery's name, id, code, status and icon as mutable text fields with a getter and
 * setter each. The fields sit in two groups, which changes nothing about how the class behaves.
 */
package com.alpha.origin.entity.lottery;

public class Lottery {
    private String lotteryName;
    private String lotteryId;

    public String getLotteryName() {
        return lotteryName;
    }

    public String getLotteryId() {
        return lotteryId;
    }

    public void setLotteryName(String lotteryName) {
        this.lotteryName = lotteryName;
    }

    public void setLotteryId(String lotteryId) {
        this.lotteryId = lotteryId;
    }

    private String code;
    /**
     * Text, so a status check compares strings with equals; it is null when unset.
     */
    private String status;
    private String lotteryIcon;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLotteryIcon() {
        return lotteryIcon;
    }

    public void setLotteryIcon(String lotteryIcon) {
        this.lotteryIcon = lotteryIcon;
    }
}
