/*
 * Six string fields with getters and setters: lottery id, code, name, icon address, type and
 * status. Every field is text, so checks such as the open status are string comparisons, for
 * example "1".equals(getStatus()), which also copes with a null status. HomeDataResponse carries a
 * list of these.
 */
package com.alpha.origin.entity.homepage;

/**
 * One hot lottery of the home index (lotteryList): which lottery, its name, icon, type and status
 * ("1" open).
 */
public class HomeCategory {

    private String lotteryId;
    private String lotteryCode;
    private String lotteryName;
    private String lotteryIcon;
    private String lotteryType;
    private String status;

    public String getLotteryId() {
        return lotteryId;
    }

    public void setLotteryId(String lotteryId) {
        this.lotteryId = lotteryId;
    }

    public String getLotteryCode() {
        return lotteryCode;
    }

    public void setLotteryCode(String lotteryCode) {
        this.lotteryCode = lotteryCode;
    }

    public String getLotteryName() {
        return lotteryName;
    }

    public void setLotteryName(String lotteryName) {
        this.lotteryName = lotteryName;
    }

    public String getLotteryIcon() {
        return lotteryIcon;
    }

    public void setLotteryIcon(String lotteryIcon) {
        this.lotteryIcon = lotteryIcon;
    }

    public String getLotteryType() {
        return lotteryType;
    }

    public void setLotteryType(String lotteryType) {
        this.lotteryType = lotteryType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
