/*
 * Holds one gift item as mutable fields with a getter and setter each: three separate status
 * texts, a remark, a money amount and a condition id. None of the statuses is derived from another
 * here.
 */
package com.alpha.origin.entity.personal;

public class GiftItem {
    private String activityFlag;
    private String status;
    private String weekStatus;
    private String monthStatus;
    private String remark;
    /**
     * A double defaults to 0.0, so an absent amount and a zero one look the same.
     */
    private double money;
    private String conditionId;

    public String getActivityFlag() {
        return activityFlag;
    }

    public String getStatus() {
        return status;
    }

    public String getWeekStatus() {
        return weekStatus;
    }

    public String getMonthStatus() {
        return monthStatus;
    }

    public String getRemark() {
        return remark;
    }

    public double getMoney() {
        return money;
    }

    public String getConditionId() {
        return conditionId;
    }

    public void setActivityFlag(String activityFlag) {
        this.activityFlag = activityFlag;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setWeekStatus(String weekStatus) {
        this.weekStatus = weekStatus;
    }

    public void setMonthStatus(String monthStatus) {
        this.monthStatus = monthStatus;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setConditionId(String conditionId) {
        this.conditionId = conditionId;
    }
}
